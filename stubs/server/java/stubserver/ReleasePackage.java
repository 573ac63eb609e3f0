// Part of the stand-in for the app's server (see StubServer): the package file of the seeded release, which
// apk_download_url hands out. The server has no build of the app, so the package is a zip that holds the release's
// description (release.json); it is downloaded as the app downloads an update, and is not installable.
package stubserver;

import com.google.gson.Gson;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

final class ReleasePackage {

    private ReleasePackage() {
    }

    static byte[] of(Store.Release release) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(bytes)) {
            zip.putNextEntry(new ZipEntry("release.json"));
            zip.write(new Gson().toJson(release).getBytes(StandardCharsets.UTF_8));
            zip.closeEntry();
        }
        return bytes.toByteArray();
    }
}
