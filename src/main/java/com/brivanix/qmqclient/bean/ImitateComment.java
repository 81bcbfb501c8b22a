package com.brivanix.qmqclient.bean;

/**
 * 模仿的评论，与教学的评论相同。
 */
public class ImitateComment extends CourseComment {
}
