/*
 * Holds a command-line entry point and two helpers. main wraps the static statUrl field in a list
 * and passes it to aaa, whose body is empty. doPost sends a UTF-8 form-encoded POST and returns
 * the response body. signaTure computes an HMAC-SHA1 over a string and returns it Base64 encoded.
 */
package unnamed;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.util.Arrays;
import java.util.List;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

import org.apache.commons.codec.binary.Base64;

public class Test {
	
    static boolean showPrivacyAgreement;
	
	static String statUrl;
    
    public static void main(String[] args) {
    	// statUrl is never assigned, so this list holds one null element.
    	List<String> statUrlList = Arrays.asList(statUrl);
		aaa(statUrlList);
	}
    
    /**
     * 提交请求
     * 
     * @param defaultUrl
     * @param data
     * @return 响应内容，请求失败时返回 null
     */
    private static String doPost(String defaultUrl, String data) {
      try {
        URL url = new URL(defaultUrl);
        URLConnection con = url.openConnection();
        HttpURLConnection httpConn = (HttpURLConnection) con;
        httpConn.setConnectTimeout(3 * 1000);// 设置连接超时时间
        httpConn.setRequestMethod("POST");
        httpConn.setRequestProperty("Content-type", "application/x-www-form-urlencoded;charset=utf-8");
        httpConn.setRequestProperty("Accept-Charset", "utf-8");
        // Content-Length is the UTF-8 byte count, not the character count, so a body of "é" gives
        // 2, not 1.
        httpConn.setRequestProperty("Content-Length", String.valueOf(data.getBytes("utf-8").length));
        
        httpConn.setDoOutput(true);
        OutputStream os = httpConn.getOutputStream();
        os.write(data.getBytes("utf-8"));
        os.flush();
        os.close();
        
        int responseCode = httpConn.getResponseCode();
        // Only status 200 yields a body; any other code, including other 2xx codes, returns null.
        if (responseCode == 200) {
          InputStream is = httpConn.getInputStream();
          BufferedReader br = new BufferedReader(new InputStreamReader(is, "utf-8"));
          StringBuilder result = new StringBuilder();
          String line;
          while ((line = br.readLine()) != null) {
            // Each line gets a trailing newline, so a one-line body "ok" comes back as "ok\n" even
            // if the server sent no final newline.
            result.append(line).append('\n');
          }
          br.close();
          return result.toString();
        } else {
          return null;
        }
      } catch (Exception e) {
        e.printStackTrace();
      }
      return null;
    }
    
    // HmacSHA1 签名后进行 Base64 编码
    public static String signaTure(String signStr) {
          byte[] result = null;
          try {
              // The key bytes and, below, the input bytes come from getBytes() with no charset
              // argument, so both use the platform default encoding.
              SecretKeySpec signinKey = new SecretKeySpec("HMAC_KEY_PLACEHOLDER".getBytes(), "HmacSHA1");
              Mac mac = Mac.getInstance("HmacSHA1");
              mac.init(signinKey);
              result = mac.doFinal(signStr.getBytes());
              // A 20-byte HMAC-SHA1 digest encodes to 28 Base64 characters, since ceil(20/3) is 7
              // groups of 4.
              result = Base64.encodeBase64(result);
          } catch (NoSuchAlgorithmException e) {
              System.err.println(e.getMessage());
          } catch (InvalidKeyException e) {
              System.err.println(e.getMessage());
          }
          // result stays null only when an algorithm or key exception was caught, and in that case
          // the method returns null.
          if (result != null) {
              return new String(result);
          }
          return null;
      }
    
    public static void aaa(List<String> statUrlList) {
	}

}
