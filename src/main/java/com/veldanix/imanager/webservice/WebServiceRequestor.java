/*
 * Builds a JSON request from an API object plus a parameter map and sends it, blocking the calling
 * thread. It can go as a SOAP call through requst, or as a raw POST body to the upload address
 * through httpConnect. init must run first, since it creates the API that every other setter and
 * sender uses. Parameters gather in data and are copied into the API only when the map is
 * non-empty at send time. requstForMessage, isSucceed, both to methods and post each make a fresh
 * network call.
 */
package com.veldanix.imanager.webservice;

import android.util.Log;

import com.google.gson.Gson;
import com.veldanix.imanager.MainApplication;
import com.veldanix.imanager.constants.Constant;
import com.veldanix.imanager.model.API;
import com.veldanix.imanager.model.ResultMessage;
import com.veldanix.imanager.model.User;
import com.veldanix.imanager.util.LogUtils;
import com.veldanix.imanager.util.SharedPreferencesUtils;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.lang.reflect.Type;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;
import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;

public class WebServiceRequestor {
	// 发送post到的地址
	private static final String POST_URL = Constant.HOST + "ashx/UploadService.ashx";

	/**
	 * Api
	 */
	private API api;
	/**
	 * 命名空间
	 */
	String nameSpace = "http://tempuri.org/";

	/**
	 * 调用方法名称
	 */
	String methodName = "OverseasExam";

	/**
	 * EndPoint
	 */
	String endPoint = Constant.HOST + "Services.svc";

	/**
	 * SOAP Action
	 */
	String soapAction = "http://tempuri.org/IMetenServices/OverseasExam";

	/**
	 * 数据封装Map
	 */
	private Map<String, Object> data = new HashMap<String, Object>();

	/**
	 * 初始化方法(包括方法名称和模块名称)
	 * 
	 * @param method
	 * @param module
	 * @return
	 */
	public WebServiceRequestor init(String method, String module) {
		// Replaces any earlier API, which drops page and user settings made before. The data map
		// is a field and is not cleared here.
		this.api = new API();
		api.setMethod(method);
		api.setModule(module);
		User user = SharedPreferencesUtils.getInstance(
				MainApplication.application).getUser();
		// "0" is the user sign sent when no user is stored.
		String userId = "0";
		if (user != null) {
			userId = user.getUserId();
		}
		setUserSign(userId);
		return this;
	}

	public Map getData()
	{
		// Returns the live map rather than a copy, so a caller's changes go out with the next
		// request.
		return data;
	}

	/**
	 * 设置操作用户的用户ID
	 * 
	 * @param userSign
	 * @return
	 */
	public WebServiceRequestor setUserSign(String userSign) {
		this.api.setUserSign(userSign);
		return this;
	}

	/**
	 * 设置查询条件分页页号和页面大小
	 * 
	 * @param pageIndex
	 * @param pageSize
	 * @return
	 */
	public WebServiceRequestor setPage(int pageIndex, int pageSize) {
		api.setPageIndex(pageIndex);
		api.setPageSize(pageSize);
		return this;
	}

	/**
	 * 添加相应的参数
	 * 
	 * @param key
	 * @param value
	 * @return
	 */
	public WebServiceRequestor addParams(String key, Object value) {
		// A repeated key overwrites the earlier value.
		data.put(key, value);
		return this;
	}

	/**
	 * 返回指定对象的请求结果
	 * 
	 * @param c
	 * @return
	 */
	public <T> T to(Class<T> c) {
		// Returns null when the call fails, the code is not SUCCESS, or either Gson parse throws.
		String result = requst();
		T t = null;
		if (result != null) {
			Gson gson = new Gson();
			try {
				ResultMessage msg = gson.fromJson(result, ResultMessage.class);
				if (msg != null && Constant.SUCCESS.equals(msg.getCode())) {
					t = gson.fromJson(msg.getData(), c);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return t;
	}

	/**
	 * 请求是否成功
	 * 
	 * @return
	 */
	public boolean isSucceed() {
		// Sends its own request, so calling this and then a to method hits the server twice.
		ResultMessage msg = requstForMessage();
		if (msg != null && Constant.SUCCESS.equals(msg.getCode())) {
			return true;
		}
		return false;
	}
	
	/**
	 * 解析结果为ResultMessage
	 * 
	 * @return
	 */
	public ResultMessage requstForMessage() {
		ResultMessage msg = null;
		String result = requst();
		// Null means the SOAP call failed, so this method never returns null: call errors map to
		// SERVER_EXCEPTION and parse errors to DATA_EXCEPTION.
		if (result == null) {
			msg = new ResultMessage(Constant.SERVER_EXCEPTION, Constant.SERVER_EXCEPTION_MSG);
		} else {
			Gson gson = new Gson();
			try {
				msg = gson.fromJson(result, ResultMessage.class);
				if (msg == null) {
					msg = new ResultMessage(Constant.DATA_EXCEPTION, Constant.DATA_EXCEPTION_MSG);
				}
			} catch (Exception e) {
				e.printStackTrace();
				msg = new ResultMessage(Constant.DATA_EXCEPTION, Constant.DATA_EXCEPTION_MSG);
			}
		}
		return msg;
	}

	/**
	 * 根据Type获取请求结果
	 * 
	 * @param type
	 * @return
	 */
	public <T> T to(Type type) {
		String result = requst();
		T t = null;
		if (result != null) {
			try {
				// Reads Code and Data straight from the JSON so the payload can be parsed into a
				// Type such as a parameterized list.
				JSONObject jo = new JSONObject(result);
				// getString throws when the key is absent; the catch then leaves t null.
				String code = jo.getString("Code");
				if (Constant.SUCCESS.equals(code)) {
					Gson gson = new Gson();
					t = gson.fromJson(jo.getString("Data"), type);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return t;
	}

	/**
	 * POST方法发送到上传服务地址
	 * 
	 * @return
	 */
	public ResultMessage post() {
		if (data.size() > 0) {
			api.setData(data);
		}
		String json = api.toJson();
		// httpConnect returns "" rather than null on error, so a failed connection still reaches
		// Gson. Any exception there leaves msg null.
		String result = httpConnect(json);
		LogUtils.e("post result:"+result);
		ResultMessage msg = null;
		if (result != null) {
			Gson gson = new Gson();
			try {
			    msg = gson.fromJson(result, ResultMessage.class);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return msg;
	}

	/**
	 * 以POST方式将json发送到上传服务地址，返回服务器响应内容，出错时返回空字符串。
	 * 
	 * @param json
	 * @return
	 */
	public String httpConnect(String json) {
		String resultData = "";
		URL url = null;
		try {
			url = new URL(POST_URL);
		} catch (MalformedURLException e) {
			e.printStackTrace();
			Log.e("CMAD","MalformedURLException");
		}
		if (url != null) {
			try {
				HttpURLConnection urlConn = (HttpURLConnection) url.openConnection();
				urlConn.setDoOutput(true);
				urlConn.setDoInput(true);
				// Only the connect timeout is set, at 3000 ms.
				urlConn.setConnectTimeout(3000);
				urlConn.setRequestMethod("POST");
				urlConn.setUseCaches(false); // 不允许缓存
				urlConn.setInstanceFollowRedirects(true);
				urlConn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
				urlConn.connect(); // 连接会话

				// 获得输出流，向服务器写入数据
				DataOutputStream out = new DataOutputStream(urlConn.getOutputStream());
				out.write(json.getBytes("UTF-8"));

				// 获得输入流，从服务器端获得数据
				DataInputStream in = new DataInputStream(urlConn.getInputStream());
				int len = 0;
				byte[] buf = new byte[1024];
				ByteArrayOutputStream bytes = new ByteArrayOutputStream();// 缓存字节数组输出流
				// Reads in 1024-byte chunks until read returns -1, or 0.
				while ((len = in.read(buf, 0, buf.length)) > 0) {
					bytes.write(buf, 0, len); // 循环读取响应的字节流
				}
				// An exception before this line leaves resultData as "".
				resultData = new String(bytes.toByteArray());
				out.flush();
				out.close();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return resultData;
	}

	/**
	 * 同步调用Webservice，若错误返回为null, 请求WebService,抛出异常，返回为null
	 * 
	 * @return
	 */
	public String requst() {
		SoapObject rpc = new SoapObject(nameSpace, methodName);
		if (data.size() > 0) {
			api.setData(data);
		}
		String json = api.toJson();
		LogUtils.e("CMAD", "api json:" + json);
		// The whole JSON document travels as one string property named requestJson.
		rpc.addProperty("requestJson", json);
		SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
				SoapEnvelope.VER11);
		envelope.bodyOut = rpc;
		// 设置是否调用的是.Net开发的WebService
		envelope.dotNet = true;
		envelope.setOutputSoapObject(rpc);
		// The second argument is the transport timeout in milliseconds, here 3000.
		HttpTransportSE transport = new HttpTransportSE(endPoint, 3 * 1000); // 3秒超时
		// 调用
		String result = null;
		try {
			transport.call(soapAction, envelope);
			SoapObject object = (SoapObject) envelope.bodyIn;
			// Takes the first property of the response body as the JSON string; any exception
			// leaves result null.
			result = object.getProperty(0).toString();
		} catch (Exception e) {
			e.printStackTrace();
		}
		LogUtils.e("CMAD", "result:" + result);
		return result;
	}
}
