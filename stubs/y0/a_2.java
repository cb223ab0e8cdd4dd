package y0;

import androidx.exifinterface.media.ExifInterface;

import java.io.IOException;
import java.io.InputStream;

/**
 * R8's short name for androidx ExifInterface: hands on to it.
 */
public class a_2 extends ExifInterface {

    public a_2(InputStream in) throws IOException {
        super(in);
    }

    /** The orientation tag, ORIENTATION_NORMAL when absent. */
    public int c() {
        return getAttributeInt(TAG_ORIENTATION, ORIENTATION_NORMAL);
    }
}
