/*
 * Turns server ResultMessage payloads into app models. User parsing picks a concrete User subclass
 * from a role code and tags it with the matching role constant; the code is either read from the
 * payload's Roles array or passed in. The generic parseObject methods hand the data straight to
 * Gson. The list parsers walk JSON arrays with org.json and copy fixed keys into beans. Errors are
 * printed and turned into null, empty or partly filled results rather than thrown, though each
 * method catches a different set of exceptions.
 */
package com.veldanix.imanager.util;

import android.text.TextUtils;
import android.util.Log;

import com.google.gson.Gson;
import com.veldanix.imanager.constants.Constant;
import com.veldanix.imanager.model.CityBean;
import com.veldanix.imanager.model.ResultMessage;
import com.veldanix.imanager.model.SA;
import com.veldanix.imanager.model.User;
import com.veldanix.imanager.model.parent.Parent;
import com.veldanix.imanager.model.student.ComplainBean;
import com.veldanix.imanager.model.student.ContractBean;
import com.veldanix.imanager.model.student.CourseBean;
import com.veldanix.imanager.model.student.StudentBean;
import com.veldanix.imanager.model.student.StudentInfoBean;
import com.veldanix.imanager.model.teacher.Teacher;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JsonParse {

	/**
	 * 解析用户信息
	 * @param msg
	 * @return
	 */
	public static User parseUser(ResultMessage msg) {
		User user=null;
		if(msg!=null){
			Gson gson=new Gson();
			try {
				// The data is parsed before the code check, so non-JSON data or a missing Roles
				// key ends in the catch and returns null; only JSONException is caught, so errors
				// thrown by Gson reach the caller.
				JSONObject jobj=new JSONObject(msg.getData().toString());
				
				if(Constant.SUCCESS.equals(msg.getCode())){
			
					// Roles is read as a string and reparsed by Gson, so it must hold a JSON array
					// of strings.
					String[] roles=gson.fromJson(jobj.getString("Roles"), String[].class);
					String data=msg.getData().toString();
					// The first recognised role decides the class, checked in array order; unknown
					// roles are skipped, and no match leaves null.
					for(String role:roles){
						if(Constant.ROLE_STUDENT.equals(role)){
							user=gson.fromJson(data, StudentBean.class);
							user.setRole(Constant.STUDENT);
							break;
						}else if(Constant.ROLE_TEACHER.equals(role)){
							user=gson.fromJson(data, Teacher.class);
							user.setRole(Constant.TEACHER);
							break;
						}else if(Constant.ROLE_PARENT.equals(role)){
							user=gson.fromJson(data, Parent.class);
							user.setRole(Constant.PARENT);
							break;
						}else if(Constant.ROLE_SA.equals(role)){
							user=gson.fromJson(data, SA.class);
							user.setRole(Constant.SA);
							break;
						}else if(Constant.ROLE_MANAGER.equals(role)){
							user=gson.fromJson(data, User.class);
							user.setRole(Constant.MANAGER);
							break;
						}
					}
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return user;
	}

	/**
	 * Same mapping, but the caller gives the role and a CC role maps to the base User class; any
	 * exception, including a null payload, yields null, as do an unknown role and a non-success
	 * code.
	 */
	public static User parseUser(ResultMessage msg,String role) {
		User user=null;
		if(msg!=null){
			Gson gson=new Gson();
			try {
				if(Constant.SUCCESS.equals(msg.getCode())){
					String data=msg.getData().toString();
					if(Constant.ROLE_STUDENT.equals(role)){
						user=gson.fromJson(data, StudentBean.class);
						user.setRole(Constant.STUDENT);
					}else if(Constant.ROLE_TEACHER.equals(role)){
						user=gson.fromJson(data, Teacher.class);
						user.setRole(Constant.TEACHER);
					}else if(Constant.ROLE_PARENT.equals(role)){
						user=gson.fromJson(data, Parent.class);
						user.setRole(Constant.PARENT);
					}else if(Constant.ROLE_SA.equals(role)){
						user=gson.fromJson(data, SA.class);
						user.setRole(Constant.SA);
					}else if(Constant.ROLE_MANAGER.equals(role)){
						user=gson.fromJson(data, User.class);
						user.setRole(Constant.MANAGER);
					}else if(Constant.ROLE_CC.equals(role)){
						user=gson.fromJson(data, User.class);
						user.setRole(Constant.CC);
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return user;
	}
	
	/**
	 * 解析用户数据
	 * 
	 * @param msg
	 * @return roles String数组{角色代码}
	 * 
	 */
	public static String[] parseUserRole(ResultMessage msg) {
		if(msg == null){
			return null;
		}else{
			Gson gson = new Gson();
			try {
				JSONObject jobj=new JSONObject(msg.getData().toString());
				// Null is returned for a non-success code, a missing Roles key or an empty array,
				// so callers never get a zero-length array.
				if (Constant.SUCCESS.equals(msg.getCode())){
					String[] roles = gson.fromJson(jobj.getString("Roles"), String[].class);
					
					if(roles!=null && roles.length>0){
						return roles;
					}
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return null;
	}
	
	/**
	 * 根据角色代码解析用户
	 * @param data 用户信息，json字符串
	 * @param role 角色代码
	 * @return
	 */
	public static User parseUser(String data,String role){
		// Null or empty data gives null without parsing; an unknown role also leaves null.
		if(TextUtils.isEmpty(data)){
			return null;
		}else{
			User user = null;
			Gson gson = new Gson();
			try {
				if(Constant.ROLE_STUDENT.equals(role)){									//Student
					user=gson.fromJson(data, StudentBean.class);
					user.setRole(Constant.STUDENT);
					
				}else if(Constant.ROLE_TEACHER.equals(role)){							//Teacher
					user=gson.fromJson(data, Teacher.class);
					user.setRole(Constant.TEACHER);
					
				}else if(Constant.ROLE_PARENT.equals(role)){							//Parent
					user=gson.fromJson(data, Parent.class);
					user.setRole(Constant.PARENT);
					
				}else if(Constant.ROLE_SA.equals(role)){							//SA
					user=gson.fromJson(data, SA.class);
					user.setRole(Constant.SA);
					
				}else if(Constant.ROLE_MANAGER.equals(role)){
					user=gson.fromJson(data, User.class);
					user.setRole(Constant.MANAGER);				//Manager
					
				}else if(Constant.ROLE_CC.equals(role)){
					user=gson.fromJson(data, User.class);
					user.setRole(Constant.CC);							//Super User
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			return user;
		}
	}
	
	/**
	 * Parses the payload into the given class without checking the result code; any failure,
	 * including a null msg, is printed and returns null.
	 */
	public static <T> T parseObject(ResultMessage msg, Class<T> c) {

		T t = null;
		Gson gson = new Gson();
		try {
			t = gson.fromJson(msg.getData(), c);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return t;

	}
	
	/**
	 * 根据Type解析对象
	 * @param msg
	 * @param type
	 * @return
	 */
	public static <T> T parseObject(ResultMessage msg,Type type){
		
		// Takes a Type so generic targets, such as a list type built with a Gson TypeToken, can be
		// parsed where a Class cannot carry the element type; failures return null as above.
		T t = null;
		Gson gson = new Gson();
		try {
			t = gson.fromJson(msg.getData(), type);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return t;
	}
	
	

	
	
	public static List<CityBean> parseAreaList(ResultMessage msg) {

		List<CityBean> result=null;

		try {

			if(msg!=null){
				// The list exists before parsing starts, so a JSONException midway returns the
				// areas read so far; a null msg returns null, and the result code is not checked.
				result=new ArrayList<CityBean>();

				// The payload itself must be a JSON array of objects with AreaId and AreaName.
				JSONArray jsonArray=new JSONArray(msg.getData().toString());

				if (jsonArray.length() > 0) {
					for(int i=0;i<jsonArray.length();i++) {
						
						JSONObject jsonObject2 = jsonArray.getJSONObject(i);

						CityBean cityBean=new CityBean();

						String name=jsonObject2.getString("AreaName").toString();

						cityBean.setId(jsonObject2.getString("AreaId"));
						cityBean.setCityName(name);
						
						// These three names get fixed short names and sort letters instead of
						// PinYinUtil output; "全国" gets empty strings for both.
						if(name.equals("重庆")){
							cityBean.setCityNameshort("cq");
							cityBean.setNameSort("C");
						}else if(name.equals("厦门")){
							cityBean.setCityNameshort("xm");
							cityBean.setNameSort("X");
						}else if(name.equals("全国")){
							cityBean.setCityNameshort("");
							cityBean.setNameSort("");
						}else{
							String firstSpell=PinYinUtil.getFirstSpell(name);
							cityBean.setCityNameshort(firstSpell);
							// The sort key is the upper-cased first letter of the short name; for
							// example, a short name "gz" gives "G".
							cityBean.setNameSort(firstSpell.substring(0, 1).toUpperCase());
						}
						
						result.add(cityBean);
					}
				} 

			}

		} catch (JSONException e) {
			e.printStackTrace();
		}

		return result;

	}
	
	/**
	 * 解析学生信息列表
	 * @param msg
	 * @return
	 */
	public static StudentInfoBean parseToStudentBean(ResultMessage msg){
		// Always returns a bean; its lists are set only after all three arrays parse, so a failure
		// leaves them unset.
		StudentInfoBean stubasicInfo=new StudentInfoBean();
		try {
			
			if(msg!=null){
				
				if(Constant.SUCCESS.equals(msg.getCode())) {
					
					JSONObject data=new JSONObject(msg.getData().toString());
					Log.v("data", data.toString());
					
					// ContractInfo and StubasicInfo are required, and every listed key in each
					// element must be present; one missing key aborts the whole parse.
					JSONArray jsonArray=data.getJSONArray("ContractInfo");		//合同列表数据
					Log.v("jsonArray", jsonArray.toString());
					
					JSONArray array=data.getJSONArray("StubasicInfo");			//学生列表数据
					
					List<StudentBean> studentList=new ArrayList<StudentBean>();
					// Student fields are copied by hand with getString, so numeric values arrive
					// as their string form.
					if(array.length()>0){
						for(int i=0;i<array.length();i++) {
							StudentBean studentBean=new StudentBean();
							JSONObject jsonObject2 = array.getJSONObject(i);
							
							studentBean.setUserId(jsonObject2.getString("UserId"));
							studentBean.setPhoto(jsonObject2.getString("Photo"));
							studentBean.setUserName(jsonObject2.getString("UserName"));
							studentBean.setCnName(jsonObject2.getString("CnName"));
							studentBean.setEnName(jsonObject2.getString("EnName"));
							studentBean.setEmail(jsonObject2.getString("Email"));
							studentBean.setMobile(jsonObject2.getString("Mobile"));
							studentBean.setSex(jsonObject2.getString("Sex"));
							studentBean.setSchoolName(jsonObject2.getString("SchoolName"));
							// The server's TotalMb and LeftMb values fill the coin fields.
							studentBean.setTotalCoins(jsonObject2.getString("TotalMb"));
							studentBean.setLeftCoins(jsonObject2.getString("LeftMb"));
							
							studentList.add(studentBean);
						}
					} 
					
					List<ContractBean> contractList=new ArrayList<ContractBean>();
					if(jsonArray.length()>0){
						for(int i=0;i<jsonArray.length();i++) {
							ContractBean contractBean=new ContractBean();
							JSONObject jsonObject2 = (JSONObject) jsonArray.get(i);
							
							contractBean.setId(jsonObject2.getString("ContractId"));
							contractBean.setCode(jsonObject2.getString("ContractNo"));
							contractBean.setStartTime(jsonObject2.getString("BegDate"));
							contractBean.setEndTime(jsonObject2.getString("EndDate"));
							contractBean.setStatus(jsonObject2.getString("Status"));
							
							contractList.add(contractBean);
							Log.v("jsonObject2", jsonObject2.getString("ContractId")+"===="+jsonObject2.getString("ContractNo"));
						}
					} 
				
					// ScourseInfo is optional: when it is absent, the course list is still set,
					// just empty.
					JSONArray scourseInfo=data.optJSONArray("ScourseInfo");
					List<CourseBean> courseList=new ArrayList<CourseBean>();
					if(scourseInfo!=null){
						if(scourseInfo.length()>0){
							for(int i=0;i<scourseInfo.length();i++) {
								
								CourseBean courseBean=new CourseBean();
								JSONObject jsonObject2 = (JSONObject) scourseInfo.get(i);
								
								courseBean.setCourseName(jsonObject2.getString("CourseName"));
								courseBean.setTeacherCName(jsonObject2.getString("CnName"));
								courseBean.setTeacherEName(jsonObject2.getString("EnName"));
								courseBean.setHours(jsonObject2.getString("Hours"));
								
								courseList.add(courseBean);
								
							}
						} 
						
					}
					
					stubasicInfo.setStudentList(studentList);
					stubasicInfo.setContractList(contractList);
					stubasicInfo.setCourseList(courseList);
					
				}
				
			}
			
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
		return stubasicInfo;
	}
	
	public static List<ComplainBean> parseToComplainList(ResultMessage msg){
		
		// Never returns null; a null msg or non-success code gives an empty list, and a
		// JSONException returns the complaints read before it.
		List<ComplainBean> result=new ArrayList<ComplainBean>();
		try {
			
			if(msg!=null){
				
				if(Constant.SUCCESS.equals(msg.getCode())) {
					
					// The payload itself must be a JSON array; each element needs CompainId,
					// Content, CompainTime and Status.
					JSONArray complainArray=new JSONArray(msg.getData().toString());
					
					if (complainArray.length() > 0) {
						
						for(int i=0;i<complainArray.length();i++) {
							
							ComplainBean complainBean=new ComplainBean();
							JSONObject complainObject = complainArray.getJSONObject(i);
							
							complainBean.setId(complainObject.getString("CompainId"));
							complainBean.setContent(complainObject.getString("Content"));
							complainBean.setTime(complainObject.getString("CompainTime"));
							complainBean.setState(complainObject.getString("Status"));
							
							result.add(complainBean);
						}
					} 

				}
				
			}
			
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
		return result;
		
	}
    
    
}
