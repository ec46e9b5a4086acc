/*
 * Builds course name lists for selection and filters grouped course statistics by course name.
 */
package com.veldanix.imanager.util;

import com.veldanix.imanager.model.Course;
import com.veldanix.imanager.model.teacher.CourseWithStatistics;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CourseUtils {

	/**
	 * 获得课程名称列表
	 * 添加一个全部字符串
	 * @param courses
	 * @return
	 */
	public static List<String> getCourseNames(List<? extends Course> courses){
		 // Null input gives null; otherwise "全部" comes first, then each name in order with
		 // duplicates kept.
		 List<String> list =null;
		if(courses != null){
			list = new ArrayList<String>();
			list.add("全部");
			for (Course s:courses) {
				String courseName = s.getCourseName();
				list.add(courseName);
			}
		}
		return list;
	}
	
	public static List<List<CourseWithStatistics>> getCourses(Map<String,List<CourseWithStatistics>> map,String courseName){
		// A list is made only on a first match, so keys without the course are dropped; {A:[math,
		// art], B:[art]} with "math" gives [[math]], in unspecified HashMap order.
		Map<String, List<CourseWithStatistics>> mapdata=new HashMap<>();
		for(String key:map.keySet()){
			List<CourseWithStatistics> list1=mapdata.get(key);
			for(CourseWithStatistics c:map.get(key)){
				if(c.getCourseName().equals(courseName)){
					if(list1==null){
						list1=new ArrayList<>();
						mapdata.put(key, list1);
					}
					list1.add(c);
				}
			}
		}
		List<List<CourseWithStatistics>> ds = new ArrayList<>();
		for(String key:mapdata.keySet()){
			ds.add(mapdata.get(key));
		}
		return ds;
		
	}
}
