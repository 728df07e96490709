package com.vivo.seckeysdk;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;

import android.util.Base64;

import com.vivo.remotecontrol.RemoteControlApplication;
import com.vivo.seckeysdk.utils.SecurityKeyException;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.nio.charset.StandardCharsets;

/** Job 25 (c): the security-key cipher seals a stored device password and opens it again, as the repository does. */
@RunWith(RobolectricTestRunner.class)
public class SecurityKeyCipherTest {
    /** The client token the app's repository hands to the SDK. */
    private static final String TOKEN = "AAAAggAAAAABtlF6AAEAAAAEDmZvckNvbnN0cnVjdG9yFmNvbS52aXZvLnJlbW90ZWNvbnRyb2wQaWo5UXBheGFLRlFqS05UOQlFbmZvcmNpbmcteyJwcm90ZWN0aW9uVGhyZWFkTW9kZSI6MSwic2VjdXJpdHlNb2RlIjoxOTV9AA";

    @Test
    public void aPasswordSealedToStringOpensAgainAndATamperedOneIsRefused() throws Exception {
        SecurityKeyCipher cipher = SecurityKeyCipher.getInstance(RemoteControlApplication.getInstance(), TOKEN);
        assertNotNull(cipher);
        byte[] password = "s3cret-pass".getBytes(StandardCharsets.UTF_8);

        String sealed = cipher.aesEncryptToString(password);
        assertFalse(sealed.contains("s3cret"));
        assertArrayEquals(password, cipher.aesDecryptString(sealed));
        assertEquals("s3cret-pass", new String(cipher.aesDecryptString(sealed), StandardCharsets.UTF_8));

        byte[] raw = Base64.decode(sealed, Base64.URL_SAFE | Base64.NO_PADDING | Base64.NO_WRAP);
        raw[raw.length - 1] ^= 1;
        try {
            cipher.aesDecrypt(raw);
            fail("a changed packet must not decrypt");
        } catch (SecurityKeyException expected) {
            // refused
        }
    }
}
