package standin.server;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import javax.imageio.ImageIO;

/**
 * Stand-in for the app's servers (test code, not part of the app): the tiny placeholder files it
 * serves, made at run time: one-colour JPEG images, a bare MP4 header as the video, an APK-shaped zip.
 */
final class Blobs {
    private Blobs() {
    }

    /** A 16x16 image of one colour. */
    static byte[] jpeg(int rgb) {
        BufferedImage image = new BufferedImage(16, 16, BufferedImage.TYPE_INT_RGB);
        for (int x = 0; x < 16; x++) for (int y = 0; y < 16; y++) image.setRGB(x, y, rgb);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            ImageIO.write(image, "jpg", out);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        return out.toByteArray();
    }

    /** A user's photo: pink shades for women, blue for men, grey when unknown, lighter with each index. */
    static byte[] jpeg(int gender, int index) {
        int base = gender == 1 ? 0xC04080 : gender == 2 ? 0x4060C0 : 0x707070;
        int lift = Math.min(index, 5) * 0x0C0C0C;
        return jpeg(base + lift);
    }

    /** Any other image: a colour taken from its name, so that different images look different. */
    static byte[] jpeg(String name) {
        return jpeg(name.hashCode() & 0xFFFFFF);
    }

    /** An MP4 file type box and nothing more. */
    static byte[] video() {
        return new byte[]{0, 0, 0, 20, 'f', 't', 'y', 'p', 'i', 's', 'o', 'm', 0, 0, 2, 0, 'm', 'p', '4', '1'};
    }

    /** A zip holding one placeholder entry, shaped like an APK. */
    static byte[] apk(String name) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(out)) {
            zip.putNextEntry(new ZipEntry("AndroidManifest.xml"));
            zip.write(("placeholder package " + name).getBytes("UTF-8"));
            zip.closeEntry();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        return out.toByteArray();
    }
}
