/*
 * Supplies the base URL for server API calls and the prefix for uploaded files.
 */
package tsou.lib.config;

/**
 * 服务器地址
 */
public class NetworkConstant {

	public static String sPortServe() {
		return "http://appserver.example/MobiSoft/";
	}

	public static String sUploadServe() {
		return "http://appserver.example/MobiSoftManage/upload/";
	}
}
