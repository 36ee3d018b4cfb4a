/*
 * Signs a fixed set of request parameters with an RSA private key, then prints the signature and a
 * user-info request URL carrying those parameters and the signature.
 */
package zhibo.common.tools.auth;

import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

import zhibo.common.tools.base.MapHandler;
import zhibo.common.tools.rsa.RSA;

public class LoginAuth {

	public static void main(String[] args) throws Exception {
		Map<String, String> map = new HashMap<String, String>();
		map.put("ts", "1234567890");
		map.put("token", "abcdefg");
		map.put("appId", "1001");
		map.put("searchUserId", "10001");
		
		String privateKeyStr = "RSA_PRIVATE_KEY_PLACEHOLDER";
		
		
		String sign = RSA.sign(MapHandler.map2String(map, "sign"), privateKeyStr);
		System.out.println("sign="+sign);
		
		
		String mainUrl = "http://192.168.1.207:560/proxy/user/user/info";
		
		// searchUserId is written as a literal here rather than read from the map, so it must be
		// kept equal to the value that was signed.
		String url = "ts="+map.get("ts")+"&appId="+map.get("appId")+"&searchUserId=10001";
		
		mainUrl = mainUrl +"?" + url+"&token="+map.get("token")+"&sign="+URLEncoder.encode(sign, "utf-8");
		
		System.out.println(mainUrl);
		
	}

}
