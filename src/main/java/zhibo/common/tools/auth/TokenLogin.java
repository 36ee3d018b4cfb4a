/*
 * Builds an encrypted token-login URL. The parameter map is RSA-signed, serialized to JSON and
 * AES-encrypted under a random key, and that key is then RSA-encrypted with a public key. Both
 * ciphertexts go URL-encoded into the printed URL, after which token and expire are read from a
 * result map.
 */
package zhibo.common.tools.auth;

import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

import zhibo.common.tools.base.MapHandler;
import zhibo.common.tools.rsa.AES;
import zhibo.common.tools.rsa.RSA;
import zhibo.common.tools.rsa.RandomUtil;

public class TokenLogin {

	public static void main(String[] args) throws Exception {
		
		Map<String, String> map = new HashMap<String, String>();
		map.put("type", "1");
		map.put("appId", "1001");
		map.put("openId", "7");
		map.put("expire", "1000");
		map.put("accessToken", "AAAAAAAAAAAAAAAAAAAAA");
		String privateKeyStr = "RSA_PRIVATE_KEY_PLACEHOLDER";
		String signStr = RSA.sign(MapHandler.map2String(map, "sign"), privateKeyStr);
		
		// Added after signing, so the signature is computed over the other five entries but still
		// travels inside the encrypted JSON.
		map.put("sign", signStr);
		
		
		String randomKey = RandomUtil.getRandom(16);//AES随机密钥
		
		String publicKeyStr = "MIGfMA0GCSqGSIb3DQEBAQUAA4GNADCBiQKBgQC0WcydkWlrgcRhsBq8Li+ZohY3tZnE6JKuI88YWYwadNL0NWNZ4oDzZmm7kAg+3ZYkz8dx6uUU6elIWJw2C6Bp2pHYiRFOwCUtvuCGiW0pJDEsLcpNymvJw2vuA0FKJXcc4W9oMLsuzv8wh05N12Nljy+kDrABpUi6q9Otg/y+DwIDAQAB";
		String dataStr = AES.encryptToBase64(new JSONObject(map).toString(), randomKey);
		System.out.println(dataStr);
		// Encoded after the print, so the console shows the raw ciphertext while the URL gets the
		// escaped form.
		dataStr = URLEncoder.encode(dataStr, "utf-8");
		String dataKeyStr = RSA.encrypt(randomKey, publicKeyStr);
		System.out.println(dataKeyStr);
		
		String mainUrl = "http://192.168.1.207:560/proxy/auth/login/token";
		mainUrl = mainUrl +"?dataKey="+URLEncoder.encode(dataKeyStr, "utf-8")+"&data="+dataStr+"&appId=1001";
		
		System.out.println(mainUrl);
		
		
		Map<String, Object> resultMap = new HashMap<String, Object>();
		// A fresh empty map has no result entry, so the null check supplies an empty map and both
		// values print null.
		resultMap = (Map<String, Object>) resultMap.get("result");
		if (resultMap == null) {
			resultMap = new HashMap<String, Object>();
		}
		Object token = resultMap.get("token");
		Object expire = resultMap.get("expire");
		System.out.println(token);
		System.out.println(expire);
		
	}

}
