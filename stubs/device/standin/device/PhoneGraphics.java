// Part of the stand-in phone (stubs/device); not part of the app. Robolectric draws with its
// legacy graphics here (it has no native graphics for linux/arm64), which lack two things a phone
// has and the app uses; these shadows add them. robolectric.properties registers them.
package standin.device;

import android.graphics.ImageDecoder;
import android.graphics.Paint;

import java.io.FileDescriptor;
import java.io.FileInputStream;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowImageDecoder;
import org.robolectric.shadows.ShadowPaint;

public class PhoneGraphics {

	/**
	 * Decoding an image from a file descriptor (Android 9 and later), which ImageView.setImageURI
	 * does for a file or content Uri: the image is read as a stream.
	 */
	@Implements(value = ImageDecoder.class, isInAndroidSdk = false, minSdk = 28)
	public static class FileImageDecoder extends ShadowImageDecoder {

		@Implementation
		protected static ImageDecoder nCreate(FileDescriptor fd, long length, boolean preferAnimation,
				ImageDecoder.Source src) {
			return ImageDecoder_nCreateInputStream(new FileInputStream(fd), new byte[8192], src);
		}
	}

	/** Paint.getFontMetrics (float): the same metrics Robolectric gives getFontMetricsInt, not zeros. */
	@Implements(Paint.class)
	public static class FontMetricsPaint extends ShadowPaint {

		@Implementation
		protected static float nGetFontMetrics(long paintPtr, Paint.FontMetrics metrics, boolean useLocale) {
			// The metrics are copied from the int ones, so they are whole numbers, where a phone
			// gives fractions.
			Paint.FontMetricsInt m = new Paint.FontMetricsInt();
			int spacing = nGetFontMetricsInt(paintPtr, m);
			if (metrics != null) {
				metrics.top = m.top;
				metrics.ascent = m.ascent;
				metrics.descent = m.descent;
				metrics.bottom = m.bottom;
				metrics.leading = m.leading;
			}
			return spacing;
		}
	}
}
