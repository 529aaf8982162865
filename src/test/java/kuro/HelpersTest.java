/*
 * Checks the kuro helper classes, one area per test: external and local IP lookup, time and
 * byte-size conversions, hex and string utilities, random numbers and codes, disk space, image
 * loading and a loopback network scan. The external lookup is pointed at a local HTTP service
 * through the kuro.externalIPService system property, and a finally block clears that property
 * again so no later test sees it. Image files go into a JUnit temporary folder. The scan test uses
 * the listener form of doScan and waits on a latch for its finish call.
 */
package kuro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.awt.image.BufferedImage;
import java.io.File;
import java.util.HashSet;
import java.util.List;
import java.util.Vector;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import javax.imageio.ImageIO;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import com.sun.net.httpserver.HttpServer;

import externalip.ExternalIPService;
import kuro.Images.Load;
import kuro.Network.NetworkInterfaces;
import kuro.Network.Listeners.NetworkInterfacesListener;

public class HelpersTest
{
    @Rule
    public TemporaryFolder dir = new TemporaryFolder();

    @Test
    public void externalAndLocalIP() throws Exception
    {
        // Port 0 lets the system choose a free port, which is read back from the server's address
        // to build the URL.
        HttpServer service = ExternalIPService.start(0);
        System.setProperty("kuro.externalIPService", "http://127.0.0.1:" + service.getAddress().getPort() + "/");
        try
        {
            // With the property set, getExternalIP asks the local service, and the test expects
            // the loopback address back.
            assertEquals("127.0.0.1", Functions.getExternalIP());
        } finally
        {
            // Clearing the property and stopping the service in finally means a failed assertion
            // leaves neither behind for other tests.
            System.clearProperty("kuro.externalIPService");
            service.stop(0);
        }
        assertEquals("127.0.0.1", Functions.getLocalIP());
    }

    @Test
    public void timeConversions()
    {
        // A delta of 0 demands exact results. For example, 1.5 hours is 90 minutes, 5400 seconds
        // and 5400000 milliseconds.
        assertEquals(90, Time.HourToMinute(1.5), 0);
        assertEquals(5400, Time.HourToSecond(1.5), 0);
        assertEquals(5400000, Time.HourToMillisecond(1.5), 0);
        assertEquals(120, Time.MinuteToSecond(2), 0);
        assertEquals(120000, Time.MinuteToMillisecond(2), 0);
        assertEquals(0.5, Time.MinuteToHour(30), 0);
        assertEquals(2500, Time.SecondToMillisecond(2.5), 0);
        assertEquals(2, Time.SecondToMinute(120), 0);
        assertEquals(2, Time.SecondToHour(7200), 0);
    }

    @Test
    public void byteAndHexConversions()
    {
        // 1536 bytes gives 1.5, so the converters count 1024 bytes to the KB. A negative size
        // gives 0.0.
        assertEquals(1.5, Conversion.convertByteToKB(1536), 0);
        assertEquals(0.0, Conversion.convertByteToKB(-1), 0);
        // Shifts by 20, 30, 40 and 50 bits give whole MB, GB, TB and PB in 1024 steps. The long
        // literals keep the large shifts from overflowing int.
        assertEquals(2, Conversion.convertByteToMB(2L << 20), 0);
        assertEquals(3, Conversion.convertByteToGB(3L << 30), 0);
        assertEquals(4, Conversion.convertByteToTB(4L << 40), 0);
        assertEquals(5, Conversion.convertByteToPB(5L << 50), 0);

        // getFormatted counts in steps of 1000, unlike the converters: 1500 becomes 1.50 KB and
        // 2500000 becomes 2.50 MB. Below 1000 the plain byte count is kept.
        assertEquals("999 Bytes", Conversion.getFormatted(999));
        // Building the expected text with String.format makes it use the same locale decimal
        // separator.
        assertEquals(String.format("%.2f", 1.5) + " KB", Conversion.getFormatted(1500));
        assertEquals(String.format("%.2f", 2.5) + " MB", Conversion.getFormatted(2500000));
        assertEquals(String.format("%.2f", 3.0) + " GB", Conversion.getFormatted(3000000000L));
        assertEquals(String.format("%.2f", 4.0) + " TB", Conversion.getFormatted(4000000000000L));

        assertEquals("ff", Conversion.convertDecimalToHex(255));
        assertEquals(255, Conversion.convertHexToDecimal("ff"));
        // Text that is not hex converts to 0 instead of throwing.
        assertEquals(0, Conversion.convertHexToDecimal("zz"));
        // The expected value is the bytes of "AB" in hex, padded with leading zeros to 40 digits.
        assertEquals(String.format("%040x", 0x4142), Conversion.StringToHex("AB"));
    }

    @Test
    public void stringHelpers()
    {
        // removeInitialSpaces trims only the front and removeEndSpaces only the back.
        // countInitialSpaces returns -1, not 0, when the text starts with no space.
        assertEquals("a b ", Functions.removeInitialSpaces("  a b "));
        assertEquals(2, Functions.countInitialSpaces("  a"));
        assertEquals(-1, Functions.countInitialSpaces("a "));
        assertEquals(" a b", Functions.removeEndSpaces(" a b  "));
        assertEquals("ababab", Functions.repeatText("ab", 3));
        assertEquals(3, Functions.countMatches("a.b.c.", '.'));
        // Each zero-width space is followed by a normal space. A count of 0 gives the empty
        // string.
        assertEquals("\u200B \u200B ", Functions.zeroWidthSpace(2));
        assertEquals("", Functions.zeroWidthSpace(0));
        assertTrue(Functions.containsIgnoreCase("Hello World", "WORLD"));
        // A null text gives false instead of an exception.
        assertFalse(Functions.containsIgnoreCase(null, "a"));
    }

    @Test
    public void randomNumbersAndCodes()
    {
        // Over 200 draws, generate(3) must stay within 0 to 3, both ends included.
        for (int i = 0; i < 200; i++)
        {
            int n = Functions.generate(3);
            assertTrue(n >= 0 && n <= 3);
        }
        for (int i = 0; i < 20; i++)
        {
            assertTrue(Functions.generateCode(8, true, false, false).matches("[0-9]{8}"));
            assertTrue(Functions.generateCode(8, false, true, false).matches("[a-z]{8}"));
            // With only the third flag set, the code holds no letters and no digits.
            assertTrue(Functions.generateCode(8, false, false, true).matches("[^a-zA-Z0-9]{8}"));
            // With two kinds enabled, each code is all digits or all lowercase letters; the
            // pattern rejects any mix.
            assertTrue(Functions.generateCode(8, true, true, false).matches("[0-9]{8}|[a-z]{8}"));
        }
        // With no kinds enabled the code is empty.
        assertEquals("", Functions.generateCode(8, false, false, false));
    }

    @Test
    public void diskSpace()
    {
        assertTrue(Functions.getSystemFreeSpace() > 0);
        // Free space must be positive and no larger than the total.
        assertTrue(Functions.getSystemFreeSpace() <= Functions.getSystemTotalSpace());
    }

    @Test
    public void imagesLoad() throws Exception
    {
        File png = dir.newFile("image.png");
        // A blank 7 by 5 PNG is written so the loaded width and height can be checked. A missing
        // file must give null.
        ImageIO.write(new BufferedImage(7, 5, BufferedImage.TYPE_INT_RGB), "png", png);
        BufferedImage image = Load.getBufferedImage(png.getPath());
        assertEquals(7, image.getWidth());
        assertEquals(5, image.getHeight());
        assertNull(Load.getBufferedImage(dir.getRoot() + "/missing.png"));
    }

    @Test
    public void loopbackScan() throws Exception
    {
        // The blocking doScan returns the addresses it found, which must include the scanned
        // loopback address.
        NetworkInterfaces scanner = NetworkInterfaces.scanAddress("127.0.0.1");
        assertTrue(scanner.doScan().contains("127.0.0.1"));

        // The synchronized Vectors and the latch let the test wait for, and then read, results
        // handed to the listener while the scan runs.
        List<String> results = new Vector<>();
        List<String> resultsWhenFinished = new Vector<>();
        List<String> finished = new Vector<>();
        CountDownLatch done = new CountDownLatch(1);
        scanner.doScan(new NetworkInterfacesListener()
        {
            @Override
            public void onResult(String result)
            {
                results.add(result);
            }

            @Override
            public void onFinished(List<String> allResults)
            {
                // Copying results inside onFinished records what onResult had delivered by then.
                // The checks below use this to show every final result passed through onResult
                // before the finish call.
                resultsWhenFinished.addAll(results);
                finished.addAll(allResults);
                done.countDown();
            }
        });
        // Waits at most ten seconds for onFinished.
        assertTrue(done.await(10, TimeUnit.SECONDS));
        assertTrue(finished.contains("127.0.0.1"));
        // Equal sets and equal sizes tie the onResult calls to the final list.
        assertEquals(new HashSet<>(finished), new HashSet<>(resultsWhenFinished));
        assertEquals(finished.size(), resultsWhenFinished.size());
    }
}
