/*
 * Checks that the image encoder builds a signed fit-in URL at the given size without the source's
 * scheme, so http and https give the same URL, and that the share encoder appends .jpg to its
 * base.
 */
package br.com.ixdevan.sdk.core.utils.url;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class ImageUrlComposerTest {

    @Test
    public void buildsSignedFitInUrlWithoutScheme() {
        ImageUrlComposer.setCredentials("http://thumbor.test/", "secret");
        ImageUrlEncoder encoder = ImageUrlComposer.get(null).getEncoder();
        String expected = "http://thumbor.test/W2HcMcmpglNh5cDmXRzoGaUTEGo=/fit-in/100x200/img.example/a.jpg";
        assertEquals(expected, encoder.buildUrl("https://img.example/a.jpg", 100, 200));
        assertEquals(expected, encoder.buildUrl("http://img.example/a.jpg", 100, 200));
        assertEquals("base/p.jpg", new ShareImageUrlEncoderImpl("base/").buildUrl("p"));
    }
}
