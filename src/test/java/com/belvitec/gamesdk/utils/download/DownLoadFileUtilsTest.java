/*
 * Runs DownLoadFileUtils against a local JDK HttpServer that serves a fixed 20-byte body, and
 * records every callback as a string so the tests can check the order of events. serve() decides
 * whether Range requests get a 206 partial reply. download() makes one startDownload call and
 * returns its events as soon as the call returns, so the checks rely on the download finishing
 * within that call. The tests cover a fresh download, resuming a truncated file, and a server that
 * ignores Range, where the file must end up rewritten rather than appended to.
 */
package com.belvitec.gamesdk.utils.download;

import com.belvitec.gamesdk.net.status.BaseInfo;
import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class DownLoadFileUtilsTest {

    private static final byte[] BODY = "0123456789abcdefghij".getBytes(StandardCharsets.US_ASCII);

    /** Serves BODY; answers a valid Range with 206 unless ranges are ignored. */
    private static HttpServer serve(boolean honourRange) throws Exception {
        // Port 0 lets the system choose a free port, and download() reads that port back from
        // getAddress().
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/f", ex -> {
            String range = ex.getRequestHeaders().getFirst("Range");
            // A missing header becomes an empty string, which never matches, so the reply is the
            // full body with code 200.
            Matcher m = Pattern.compile("bytes=(\\d+)-(\\d*)").matcher(range == null ? "" : range);
            int from = 0, code = 200;
            // A range is honoured only if it is well formed and its end is absent or not before
            // its start. For example, "bytes=8-" gives from=8, code 206 and the last 12 bytes. The
            // end value is never used, so the reply always runs to the end of BODY.
            if (honourRange && m.matches() && (m.group(2).isEmpty() || Integer.parseInt(m.group(2)) >= Integer.parseInt(m.group(1)))) {
                from = Integer.parseInt(m.group(1));
                code = 206;
            }
            // The length sent is the exact number of bytes written next, so the reply has a fixed
            // Content-Length of 20 - from.
            ex.sendResponseHeaders(code, BODY.length - from);
            try (OutputStream out = ex.getResponseBody()) {
                out.write(BODY, from, BODY.length - from);
            }
        });
        server.start();
        return server;
    }

    private static List<String> download(HttpServer server, File file) {
        List<String> events = new ArrayList<>();
        new DownLoadFileUtils().startDownload("http://127.0.0.1:" + server.getAddress().getPort() + "/f", file,
                new DownLoadFileUtils.DownLoadFileCallBack() {
                    // Progress is stored as "curr/total", for example "20/20" once every byte is
                    // in.
                    public void downLoading(int totalSize, int currSize) { events.add(currSize + "/" + totalSize); }
                    public void downLoadFail() { events.add("fail"); }
                    public void downLoadSuccess() { events.add("success"); }
                    public void downLoadCancel() { events.add("cancel"); }
                });
        return events;
    }

    /** Progress ends at the whole length, then one success and no failure. */
    private static void assertDone(List<String> events) {
        // At least two events must exist. After a resume, the total must still be 20, the whole
        // length, not the 12 bytes of the partial reply.
        assertEquals("20/20", events.get(events.size() - 2));
        assertEquals("success", events.get(events.size() - 1));
        assertEquals(1, events.stream().filter(e -> e.equals("success") || e.equals("fail")).count());
    }

    @Test
    public void downloadsAndResumesIntoTheFile() throws Exception {
        BaseInfo.gContext = RuntimeEnvironment.getApplication();
        new DownLoadFileUtils().stopDownLoad();  // before any download: nothing to stop
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "f.bin");
        HttpServer server = serve(true);
        try {
            List<String> events = download(server, file);
            assertArrayEquals(BODY, Files.readAllBytes(file.toPath()));
            assertDone(events);

            // A partial file is completed from where it stopped.
            try (FileOutputStream out = new FileOutputStream(file)) {
                out.write(BODY, 0, 8);
            }
            events = download(server, file);
            assertArrayEquals(BODY, Files.readAllBytes(file.toPath()));
            assertDone(events);
        } finally {
            server.stop(0);
        }
    }

    @Test
    public void serverIgnoringTheRangeRewritesTheFile() throws Exception {
        BaseInfo.gContext = RuntimeEnvironment.getApplication();
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "g.bin");
        // Writes the same 8-byte partial file, but this server answers with 200 and all 20 bytes.
        // Appending them would leave 28 bytes and fail the array check.
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(BODY, 0, 8);
        }
        HttpServer server = serve(false);
        try {
            List<String> events = download(server, file);
            assertArrayEquals(BODY, Files.readAllBytes(file.toPath()));
            assertDone(events);
        } finally {
            server.stop(0);
        }
    }
}
