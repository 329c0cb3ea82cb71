/*
 * Holds the SDK version strings, the regular expressions used to check account, password, code,
 * phone, order-ID, amount and ID-card input, and the key names for role-data and payment
 * parameters. All fields are public static; the patterns and version strings are not final, so
 * they can be reassigned at runtime.
 */
package com.lormevan.base.constant;

public class SdkParam {

 /* v4 sdk版本号 */
 public static String V4_SDK_VERSION = "3.7.9.a";

 public static String SDK_VERSION = "3.7.9.a";

 /* 请求参数正则表达式 */
 public static String Regular_userID = "^[A-Za-z0-9_@.]{6,18}$";
 /**
  * The two lookaheads reject strings made only of digits or only of letters, so "abc123" passes
  * but "123456" and "abcdef" fail.
  */
 public static String Regular_userID_Register = "^(?![0-9]+$)(?![a-zA-Z]+$)[0-9A-Za-z_@.]{6,18}$";
 public static String Regular_passwd = "^[A-Za-z0-9_@.]{6,18}$";
 public static String Regular_code = "^[0-9]{4,6}$";
 /**
  * Exactly 11 digits starting with 1, e.g. "13800000000".
  */
 public static String Regular_phone = "^1\\d{10}$";
 //正则表达式，返回 true， 表示为字符串为 8-32个数字字母
 public static String CPORDERID_PREG = "^[0-9a-zA-Z]{8,32}$";
 //1位小数
 public static String MONEY_ONE = "^[0-9]+(\\.[0-9]{1})?$";
 //2位小数
 public static String MONEY_TWO = "^[0-9]+(\\.[0-9]{2})?$";

 /* 角色数据参数 */
 public static final String DATA_TYPE = "opType";    //角色数据采集类型
 public static final String DATA_ROLE_ID = "roleID";
 public static final String DATA_ROLE_NAME = "roleName";
 public static final String DATA_ROLE_LEVEL = "roleLevel";
 public static final String DATA_SERVER_ID = "serverID";
 public static final String DATA_SERVER_NAME = "serverName";
 public static final String DATA_AMOUNT = "amount";
 public static final String DATA_VIP_LEVEL = "vipLevel";
 public static final String DATA_REGISTER_TIME = "registerTime";

 /**
  * Accepts only characters from the CJK ideograph range; an empty string fails because of the "+".
  */
 public static String ID_CARD_NAME = "^[\\u4e00-\\u9fa5]+$";
 /**
  * Accepts either 15 digits or 17 digits plus a final digit or uppercase X; a lowercase x fails.
  */
 public static String ID_CARD_NUMBER = "(^\\d{15}$)|(^\\d{17}([0-9]|X)$)";

	/* 支付参数 */
 public static final String PAY_USER_ID = "userID";
 public static final String PAY_PRODUCT_ID = "productID";
 /**
  * Despite its field name, this maps to the "money" key.
  */
 public static final String PAY_MONER = "money";
 public static final String PAY_NOTIFY_URL = "gameCallbackUrl";
 public static final String PAY_YING_ID = "yingID";
 public static final String PAY_CP_ORDERID = "cpOrderID";
 public static final String PAY_PRODUCT_NAME = "productName";
 public static final String PAY_PRODUCT_DESC = "productDesc";
 public static final String PAY_EXTENSION = "extension";
}
