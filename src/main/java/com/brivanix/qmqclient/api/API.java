/*
 * Builds every server endpoint URL as HOST, then a four-digit request code, then ".do", all as
 * static fields computed once when the class is initialized. Callers use only the public URL
 * strings and CORRECT_ERRORCODE; the CODE_ constants are private and exist only to be
 * concatenated. HOST comes from the "qmq.host" system property when it is set, otherwise from the
 * built-in default, so the whole URL table follows that one value. Two URLs write their codes
 * inline instead of using a named constant.
 */
package com.brivanix.qmqclient.api;

/**
 * Holds only static final fields, so nothing here changes after class initialization.
 */
public class API {
	/**
	 * Read once during class initialization, so setting qmq.host later changes no URL. The value
	 * must end with a slash because codes are appended directly: with qmq.host set to "h/", LOGIN
	 * is "h/1001.do", while "h" would give "h1001.do". HOST must stay declared above the URL
	 * fields, because the compiler rejects reading it by simple name before its declaration. Since
	 * it is a runtime value, none of the URL fields is a compile-time constant.
	 */
	public static final String HOST = System.getProperty("qmq.host", "https://203.0.113.10/doubao_inteface/");

	//正确的errorcode值
	public static final String CORRECT_ERRORCODE = "000000";
	/**
	 * Each code is the path segment of one endpoint, used as HOST + code + ".do". Codes must stay
	 * unique, since two names sharing a value would reach the same endpoint. These private
	 * literals are compile-time constants, unlike the URLs. CORRECT_ERRORCODE above is one as
	 * well, so its value is copied into calling classes when they compile, and changing it means
	 * recompiling them.
	 */
	private static final String CODE_LOGIN = "1001";
	private static final String CODE_REGISTER = "1002";
	/**
	 * CODE_ZAN is a separate endpoint from CODE_ZAN_DISCUSSION (1043) and CODE_ZAN_IMITATE (1102);
	 * each URL field picks exactly one of them.
	 */
	private static final String CODE_ZAN = "1003";
	private static final String CODE_UPDATEINFO = "1004";
	/**
	 * 1005 and CODE_UPLOAD_IMAGE (1038) are distinct codes behind UPLOAD_IMG and UPLOAD_IMAGE. The
	 * two URL names differ by one word, so check which one a caller uses before changing either.
	 */
	private static final String CODE_UPLOADIMG = "1005";
	private static final String CODE_UNIQUECHECK = "1006";
	/**
	 * SENDMESSGE is spelled the same way in the public URL field built from it, and callers must
	 * use it as written.
	 */
	private static final String CODE_SENDMESSGE = "1007";
	private static final String CODE_CODECHECK = "1008";
	/**
	 * The constant is spelled SITELSIT while its URL field is HOMEPAGE_SITELIST, so a search for
	 * one spelling will not find the other.
	 */
	private static final String CODE_HOMEPAGE_SITELSIT = "1009";
	private static final String CODE_SITEDETAIL = "1010";
	private static final String CODE_GOODDETAIL = "1011";
	private static final String CODE_GOODORDER_SUBMIT = "1012";
	private static final String CODE_GET_GOODSDETAIL_BYDATE = "1013";
	private static final String CODE_NEARBY_GOOD = "1014";
	private static final String CODE_NEARBY_USER = "1015";
	private static final String CODE_MYORDER = "1016";
	private static final String CODE_AVAILABLE_GOOD = "1017";
	private static final String CODE_MESSAGE = "1018";
	private static final String CODE_DELETE_MESSAGE = "1019";
	private static final String CODE_INVITE = "1020";
	/**
	 * Spelled ACCPET here but ACCEPT in the public field ACCEPT_APPLY_OR_INVITE that uses it. The
	 * refusing counterpart is CODE_REFUSE_APPLY_INVITE (1029), not the next number.
	 */
	private static final String CODE_ACCPET_APPLY_INVITE = "1021";
	private static final String CODE_MYINVITATION = "1022";
	/**
	 * Its URL field is named DELETE_MYINVITATION, not DELETE_INVITATION.
	 */
	private static final String CODE_DELETE_INVITATION = "1023";
	/**
	 * 1024 backs GET_CONSUME_RECORD; recharge history uses a separate code, 1070, through
	 * RECHARGE_RECORD.
	 */
	private static final String CODE_CONSUME_RECORD = "1024";
	private static final String CODE_GETUSERINFO = "1025";
	/**
	 * MODEIFY is the spelling in this constant and in the public URL names MODEIFY_PASSWORD and
	 * MODEIFY_PHONE, so callers must use it as written.
	 */
	private static final String CODE_MODEIFY_PASSWORD = "1026";
	private static final String CODE_VERSION_CHECK = "1027";
	private static final String CODE_MODEIFY_PHONE = "1028";
	private static final String CODE_REFUSE_APPLY_INVITE = "1029";
	private static final String CODE_RETRIEVE_PASSWORD = "1030";
	/**
	 * 1031 and 1032 feed GET_SITE_COMMENT and SEND_COMMENT, whose URL fields appear in the
	 * opposite order. Declaration order has no effect on any value, because each field is built
	 * from its own code.
	 */
	private static final String CODE_SITE_COMMENT = "1031";
	private static final String CODE_SEND_COMMENT = "1032";
	private static final String CODE_DELETE_ORDER = "1033";
	private static final String CODE_COLLECTION = "1034";
	private static final String CODE_MY_COLLECTION = "1035";
	private static final String CODE_DISCUSSION_COUNT = "1036";
	private static final String CODE_DISCUSSION = "1037";
	private static final String CODE_UPLOAD_IMAGE = "1038";
	private static final String CODE_SEND_DISCUSSION = "1039";
	private static final String CODE_DISCUSSION_DETAIL = "1040";
	private static final String CODE_REPLY = "1041";
	/**
	 * 1042 and CODE_QUESTION_REPLY_PAGE (1086) share the paged-reply naming but are separate
	 * endpoints, used by DISCUSSION_REPLY_PAGE and QUESTION_REPLY_PAGE.
	 */
	private static final String CODE_DISCUSSION_REPLY_PAGE = "1042";
	private static final String CODE_ZAN_DISCUSSION = "1043";
	private static final String CODE_DELETE_MY_DISCUSSION = "1044";
	private static final String CODE_MY_DISCUSSION = "1045";
	/**
	 * ATTATION is kept in this constant and in the public ATTATION URL. The next constant is
	 * spelled ATTENTIONS yet still feeds GET_MY_ATTATIONS.
	 */
	private static final String CODE_ATTATION = "1046";
	private static final String CODE_MY_ATTENTIONS = "1047";
	private static final String CODE_MY_FANS = "1048";
	private static final String CODE_GOOD_NUM = "1049";
	private static final String CODE_FIELD_COUNT = "1050";
	private static final String CODE_FOCUS_CIRCLE = "1051";
	private static final String CODE_IS_ABOUTME = "1052";
	private static final String CODE_ABOUTME = "1053";
	private static final String CODE_DELETE_ABOUTME = "1054";
	private static final String CODE_SEARCH_USER = "1055";
	private static final String CODE_SEARCH_SITE = "1056";
	/**
	 * TOGATHER matches the spelling of the public GET_TOGATHER_PLAY field.
	 */
	private static final String CODE_TOGATHER_PLAY = "1057";
	private static final String CODE_CITY_LIST = "1058";
	private static final String CODE_SEND_FREE = "1059";
	private static final String CODE_FREE_LIST = "1060";
	private static final String CODE_FREE_DETAIL = "1061";
	private static final String CODE_JOININ_FREE = "1062";
	/**
	 * LOGOUT, like most URL fields, keeps the constant's name without the CODE_ prefix.
	 */
	private static final String CODE_LOGOUT = "1063";
	private static final String CODE_SIGN_ALL_MESSAGE_ISREAD = "1064";
	private static final String CODE_MAIN_AD = "1065";
	/**
	 * The named codes stop at 1066 and resume at 1070. ENTER_OR_AGREE_PUSH and PAY_SUBMIT write
	 * 1069 and 1068 inline, so a search for a code must cover literal strings as well as these
	 * constants, and a new constant must not reuse those values.
	 */
	private static final String CODE_DISCUSSION_AD = "1066";
	private static final String CODE_RECHARGE_RECORD = "1070";
	private static final String CODE_RECHARGE = "1071";
	private static final String CODE_PHONECALL = "1072";
	/**
	 * Codes are not contiguous, so the code for a new endpoint cannot be derived by adding one to
	 * the last constant; it has to match what the server expects.
	 */
	private static final String CODE_GROUP_MEMBERS = "1078";
	private static final String CODE_BIND_WEIBO = "1079";
	private static final String CODE_FRIEND_RECOMMEND = "1081";
	private static final String CODE_SEND_QUESTION = "1082";
	private static final String CODE_QUESTION_LIST = "1083";
	private static final String CODE_QUESTION_DETAIL = "1084";
	private static final String CODE_REPLY_QUESTION = "1085";
	private static final String CODE_QUESTION_REPLY_PAGE = "1086";
	/**
	 * CODE_MAIN (1087) backs GET_MAIN and is separate from the MAIN_AD code (1065).
	 */
	private static final String CODE_MAIN = "1087";
	private static final String CODE_SEARCH_TOPIC = "1088";
	private static final String CODE_TEACHING_LIST = "1089";
	private static final String CODE_TEACHING_DETAIL = "1090";
	/**
	 * Teaching and imitation codes follow the same shape of list, detail, posting a comment and
	 * reading comments: 1089, 1090, 1092 and 1093 for teaching, and 1095, 1096, 1098 and 1099 for
	 * imitation.
	 */
	private static final String CODE_COMMENT_TEACHING = "1092";
	private static final String CODE_TEACHING_COMMENT = "1093";
	private static final String CODE_IMITATE_LIST = "1095";
	private static final String CODE_IMITATE_DETAIL = "1096";
	private static final String CODE_COMMENT_IMITATE = "1098";
	private static final String CODE_IMITATE_COMMENT = "1099";
	private static final String CODE_SEND_IMITATE = "1100";
	/**
	 * Last named code; the URL built from it is ZAN_IMITATE, which reads HOST + "1102" + ".do".
	 * Any code added after it also needs a matching public URL field, because a private constant
	 * alone cannot be reached from other classes.
	 */
	private static final String CODE_ZAN_IMITATE = "1102";
	//LOGIN
	public static final String LOGIN = HOST + CODE_LOGIN + ".do";

	//register
	public static final String REGISTER = HOST + CODE_REGISTER + ".do";

	//ZAN
	public static final String ZAN = HOST + CODE_ZAN + ".do";

	//UPDATE info
	public static final String UPDATEINFO = HOST + CODE_UPDATEINFO + ".do";

	//IMAGE_UPLOAD 
	public static final String UPLOAD_IMG = HOST + CODE_UPLOADIMG + ".do";

	//uniqueness check
	public static final String UNIQUECHECK = HOST + CODE_UNIQUECHECK + ".do";

	//send message
	public static final String SENDMESSGE = HOST + CODE_SENDMESSGE + ".do";

	//code check
	public static final String CODECHECK = HOST + CODE_CODECHECK + ".do";

	//physical site list 
	public static final String HOMEPAGE_SITELIST = HOST + CODE_HOMEPAGE_SITELSIT + ".do";

	//site details
	public static final String SITE_DETAIL = HOST + CODE_SITEDETAIL + ".do";

	//good details
	public static final String GOOD_DETAIL = HOST + CODE_GOODDETAIL + ".do";

	//good order submit
	public static final String GOODORDER_SUBMIT = HOST + CODE_GOODORDER_SUBMIT + ".do";

	//Get goods details by date
	public static final String GET_GOODSDETAIL_BYDATE = HOST + CODE_GET_GOODSDETAIL_BYDATE + ".do";

	//nearby goods
	public static final String GET_NEARBY_GOOD = HOST + CODE_NEARBY_GOOD + ".do";

	//nearby users
	public static final String GET_NEARBY_USER = HOST + CODE_NEARBY_USER + ".do";

	//my orders
	public static final String GET_MYORDER = HOST + CODE_MYORDER + ".do";

	//available goods
	public static final String GET_AVAILABLE_GOOD = HOST + CODE_AVAILABLE_GOOD + ".do";

	//Get message
	public static final String MESSAGE = HOST + CODE_MESSAGE + ".do";

	//delete message
	public static final String DELETE_MESSAGE = HOST + CODE_DELETE_MESSAGE + ".do";

	//invite 
	public static final String INVITE = HOST + CODE_INVITE + ".do";

	//application / acceptance of the invitation
	public static final String ACCEPT_APPLY_OR_INVITE = HOST + CODE_ACCPET_APPLY_INVITE + ".do";

	//My invitation
	public static final String GET_MYINVITATION = HOST + CODE_MYINVITATION + ".do";

	//delete invitation
	public static final String DELETE_MYINVITATION = HOST + CODE_DELETE_INVITATION + ".do"; 

	//consumption records
	public static final String GET_CONSUME_RECORD = HOST + CODE_CONSUME_RECORD + ".do";

	//Get user information
	public static final String GET_USERINFO = HOST + CODE_GETUSERINFO + ".do";

	//modified password
	public static final String MODEIFY_PASSWORD = HOST + CODE_MODEIFY_PASSWORD + ".do";

	//version checking
	public static final String VERSION_CHECK = HOST + CODE_VERSION_CHECK + ".do";

	//modified phone number
	public static final String MODEIFY_PHONE = HOST + CODE_MODEIFY_PHONE + ".do";

	//refused to invite applications
	public static final String REFUSE_APPLY_OR_INVITE = HOST + CODE_REFUSE_APPLY_INVITE + ".do";

	//Retrieve Password
	public static final String RETRIEVE_PASSWORD = HOST + CODE_RETRIEVE_PASSWORD + ".do";

	//Post a comment
	public static final String SEND_COMMENT = HOST + CODE_SEND_COMMENT + ".do";

	//Get a physical site comments
	public static final String GET_SITE_COMMENT = HOST + CODE_SITE_COMMENT + ".do";

	//delete my order
	public static final String DELETE_ORDER = HOST + CODE_DELETE_ORDER + ".do"; 

	//collection physical site / cancel the collection
	public static final String COLLECTION = HOST + CODE_COLLECTION + ".do";

	//My Collection	
	public static final String GET_MY_COLLECTION = HOST + CODE_MY_COLLECTION + ".do";

	//Get the amount of messages for discussion 
	public static final String GET_DISCUSSION_COUNT = HOST + CODE_DISCUSSION_COUNT + ".do"; 

	//Get a discussion
	public static final String GET_DISCUSSION = HOST + CODE_DISCUSSION + ".do"; 

	//Upload picture
	public static final String UPLOAD_IMAGE = HOST + CODE_UPLOAD_IMAGE + ".do"; 

	//launch a discussion
	public static final String SEND_DISCUSSION = HOST + CODE_SEND_DISCUSSION + ".do"; 

	//View the discussion
	public static final String DISCUSSION_DETAIL = HOST + CODE_DISCUSSION_DETAIL + ".do"; 
	
	//reply
	public static final String REPLY = HOST + CODE_REPLY + ".do"; 

	//discussion replies by page
	public static final String DISCUSSION_REPLY_PAGE = HOST + CODE_DISCUSSION_REPLY_PAGE + ".do"; 
	
	//Discussion points赞
	public static final String ZAN_DISCUSSION = HOST + CODE_ZAN_DISCUSSION + ".do"; 
	
	//delete my discussion points
	public static final String DELETE_MY_DISCUSSION = HOST + CODE_DELETE_MY_DISCUSSION + ".do"; 
	
	//My discussions
	public static final String GET_MY_DISCUSSION = HOST + CODE_MY_DISCUSSION + ".do"; 
	
	//attention
	public static final String ATTATION = HOST + CODE_ATTATION + ".do"; 
	
	//gets my attentions
	public static final String GET_MY_ATTATIONS = HOST + CODE_MY_ATTENTIONS + ".do"; 
	
	//My fans
	public static final String GET_MY_FANS = HOST + CODE_MY_FANS + ".do"; 
	
	//get the number of prizes
	public static final String GET_GOOD_NUM = HOST + CODE_GOOD_NUM + ".do"; 
	
	//Get number of venues
	public static final String GET_FIELD_COUNT = HOST + CODE_FIELD_COUNT + ".do"; 
	
	//get the list of loop pictures
	public static final String GET_FOCUS_CIRCLE = HOST + CODE_FOCUS_CIRCLE + ".do"; 
	
	//whether there is anything about me
	public static final String GET_IS_ABOUTME = HOST + CODE_IS_ABOUTME + ".do"; 
	
	//about me list
	public static final String GET_ABOUTME_LIST = HOST + CODE_ABOUTME + ".do"; 
	
	//delete about me
	public static final String DELETE_ABOUTME = HOST + CODE_DELETE_ABOUTME + ".do"; 
	
	//Search player
	public static final String SEARCH_USER = HOST + CODE_SEARCH_USER + ".do"; 
	
	//Search Venue
	public static final String SEARCH_SITE = HOST + CODE_SEARCH_SITE + ".do"; 
	
	//get together play list
	public static final String GET_TOGATHER_PLAY = HOST + CODE_TOGATHER_PLAY + ".do"; 
	
	//get city list
	public static final String GET_CITY_LIST = HOST + CODE_CITY_LIST + ".do"; 

	//send a free
	public static final String SEND_FREE = HOST + CODE_SEND_FREE + ".do"; 
	
	//Get free list
	public static final String GET_FREE_LIST = HOST + CODE_FREE_LIST + ".do"; 
	
	//Get a single free
	public static final String GET_FREE_DETAIL = HOST + CODE_FREE_DETAIL + ".do"; 
	//Join the free
	public static final String JOININ_FREE = HOST + CODE_JOININ_FREE + ".do"; 
	//LOGOUT
	public static final String LOGOUT = HOST + CODE_LOGOUT + ".do"; 
	//SIGN_ALL_MESSAGE_ISREAD
	public static final String SIGN_ALL_MESSAGE_ISREAD = HOST + CODE_SIGN_ALL_MESSAGE_ISREAD + ".do"; 
	//MAIN_AD
	public static final String MAIN_AD = HOST + CODE_MAIN_AD + ".do"; 
	//DISCUSSION_AD
	public static final String DISCUSSION_AD = HOST + CODE_DISCUSSION_AD + ".do"; 
	
	//ENTER_OR_AGREE_PUSH
	public static final String ENTER_OR_AGREE_PUSH = HOST + "1069" + ".do"; 
	
	//PAY_SUBMIT
	public static final String PAY_SUBMIT = HOST + "1068" + ".do"; 
	//RECHARGE_RECORD
	public static final String RECHARGE_RECORD = HOST + CODE_RECHARGE_RECORD + ".do"; 
	//RECHARGE
	public static final String RECHARGE = HOST + CODE_RECHARGE + ".do"; 
	//PHONE_CALL
	public static final String PHONE_CALL = HOST + CODE_PHONECALL + ".do";
	//group members
	public static final String GET_GROUP_MEMBERS = HOST + CODE_GROUP_MEMBERS + ".do";
	//bind weibo
	public static final String BIND_WEIBO = HOST + CODE_BIND_WEIBO + ".do";
	//recommended friends / weibo friends / phone contacts
	public static final String GET_FRIEND_RECOMMEND = HOST + CODE_FRIEND_RECOMMEND + ".do";
	//ask a question
	public static final String SEND_QUESTION = HOST + CODE_SEND_QUESTION + ".do";
	//question list
	public static final String GET_QUESTION_LIST = HOST + CODE_QUESTION_LIST + ".do";
	//question details
	public static final String QUESTION_DETAIL = HOST + CODE_QUESTION_DETAIL + ".do";
	//answer / reply a question
	public static final String REPLY_QUESTION = HOST + CODE_REPLY_QUESTION + ".do";
	//question replies by page
	public static final String QUESTION_REPLY_PAGE = HOST + CODE_QUESTION_REPLY_PAGE + ".do";
	//home page
	public static final String GET_MAIN = HOST + CODE_MAIN + ".do";
	//Search topic
	public static final String SEARCH_TOPIC = HOST + CODE_SEARCH_TOPIC + ".do";
	//teaching list
	public static final String GET_TEACHING_LIST = HOST + CODE_TEACHING_LIST + ".do";
	//teaching details
	public static final String TEACHING_DETAIL = HOST + CODE_TEACHING_DETAIL + ".do";
	//comment / reply a teaching
	public static final String COMMENT_TEACHING = HOST + CODE_COMMENT_TEACHING + ".do";
	//teaching comments
	public static final String GET_TEACHING_COMMENT = HOST + CODE_TEACHING_COMMENT + ".do";
	//imitation list
	public static final String GET_IMITATE_LIST = HOST + CODE_IMITATE_LIST + ".do";
	//imitation details
	public static final String IMITATE_DETAIL = HOST + CODE_IMITATE_DETAIL + ".do";
	//comment / reply an imitation
	public static final String COMMENT_IMITATE = HOST + CODE_COMMENT_IMITATE + ".do";
	//imitation comments
	public static final String GET_IMITATE_COMMENT = HOST + CODE_IMITATE_COMMENT + ".do";
	//submit an imitation
	public static final String SEND_IMITATE = HOST + CODE_SEND_IMITATE + ".do";
	//imitation zan / share / collection
	public static final String ZAN_IMITATE = HOST + CODE_ZAN_IMITATE + ".do";
}
