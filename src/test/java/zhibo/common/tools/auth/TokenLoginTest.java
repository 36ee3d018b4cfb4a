package zhibo.common.tools.auth;

import static org.junit.Assert.assertTrue;

import com.galnotec.live.app.TestApp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.util.Base64;

/** The token login request built by the tool: its AES data carries the login parameters. */
@RunWith(RobolectricTestRunner.class)
@Config(application = TestApp.class)
public class TokenLoginTest {

    @Test
    public void dataCarriesTheParameters() throws Exception {
        PrintStream out = System.out;
        ByteArrayOutputStream printed = new ByteArrayOutputStream();
        System.setOut(new PrintStream(printed, true, "UTF-8"));
        try {
            TokenLogin.main(new String[0]);
        } finally {
            System.setOut(out);
        }
        String data = printed.toString(StandardCharsets.UTF_8.name()).split("\n")[0].trim();
        // an empty text encrypts to one 16-byte padding block; the parameters take several
        assertTrue(data, Base64.getDecoder().decode(data).length > 64);
    }
}
