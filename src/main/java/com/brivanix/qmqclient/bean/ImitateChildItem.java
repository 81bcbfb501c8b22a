package com.brivanix.qmqclient.bean;

/**
 * 模仿详情里的一张图或一段视频，与教学的相同。
 */
public class ImitateChildItem extends CourseChildItem {
}
