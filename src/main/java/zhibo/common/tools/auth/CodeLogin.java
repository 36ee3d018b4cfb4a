/*
 * Builds and prints a code-login request URL from fixed type, appId and code query values.
 */
package zhibo.common.tools.auth;

public class CodeLogin {

	public static void main(String[] args) {
		
		String type = "1";
		String mainUrl = "http://192.168.1.207:560/proxy/auth/login/code";
		String appId = "1001";
		String code = "1";
		
		mainUrl += "?type="+type+"&appId="+appId+"&code="+code;
		
		System.out.println(mainUrl);
	}

}
