/*
 * Checks the voucher provider and the request plumbing behind it. A CID read from the configured
 * file must come back as the voucher VoucherServerStandIn issues for its Base64 form, inside a
 * voucherResponse script. A missing CID file gives VOUCHER_INTERNAL_ERROR. Smaller tests cover the
 * VoucherRequest JSON round trip, a WebRequest without retries, and WaitForResponseIntentTask
 * unregistering its receiver when cancelled.
 */
package com.motorola.services.apps.driveactivator.voucher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.net.Uri;
import android.util.Base64;

import com.motorola.ccc.webservice.dataobjects.WebRequest;
import com.motorola.ccc.webservice.dataobjects.builders.WebRequestBuilder;
import com.motorola.ccc.webservice.utils.WaitForResponseIntentTask;
import com.motorola.cce.CceStandIn;
import com.motorola.services.apps.driveactivator.Host;
import com.motorola.services.apps.driveactivator.Manifest;
import com.motorola.services.apps.driveactivator.settings.AppSettingKeys;
import com.motorola.services.apps.driveactivator.voucher.webservice.dataobjects.VoucherRequest;
import com.motorola.services.apps.driveactivator.voucher.webservice.dataobjects.VoucherType;
import com.motorola.services.apps.driveactivator.voucher.webservice.dataobjects.builders.VoucherRequestBuilder;
import com.motorola.voucherserver.VoucherServerStandIn;

import java.io.File;
import java.nio.file.Files;
import java.util.Date;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import roboguice.RoboGuice;

@RunWith(RobolectricTestRunner.class)
public class VoucherProviderTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        // ACCESS_CIDBLOCK passes the provider's caller check, and the CCE permission lets the
        // request broadcasts through.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_CIDBLOCK, CceStandIn.PERMISSION);
    }

    @Test
    public void servesVoucherIssuedForCid() throws Exception {
        byte[] cid = "CID-0123456789".getBytes("UTF-8");
        File file = folder.newFile();
        Files.write(file.toPath(), cid);
        // The stored length matches the file's 14 bytes.
        setCidFile(file.getPath(), cid.length);
        VoucherServerStandIn server = new VoucherServerStandIn();
        String url = server.start();
        // The CCE is registered before the read, so the provider's web request has something to
        // answer it.
        new CceStandIn().register(app);
        try {
            String answer = readVoucher(url);
            // NO_WRAP gives the Base64 text without line breaks.
            String voucher = server.voucherFor(Base64.encodeToString(cid, Base64.NO_WRAP));
            assertEquals("var voucherResponse={\"code\":\"OK\",\"voucher\":\"" + voucher + "\"}", answer);
        } finally {
            server.stop();
        }
    }

    @Test
    public void missingCidFileAnswersInternalError() throws Exception {
        setCidFile(folder.getRoot() + "/missing", 4);
        // No server is started for this test; the expected answer is an internal error with an
        // empty voucher.
        assertEquals("var voucherResponse={\"code\":\"VOUCHER_INTERNAL_ERROR\",\"voucher\":\"\"}",
                readVoucher("http://127.0.0.1:9/"));
    }

    @Test
    public void requestBuilderReadsBackWhatItWrites() {
        VoucherRequest request = VoucherRequestBuilder.from(VoucherRequestBuilder.toJSONString(
                new VoucherRequest("Q0lE", VoucherType.GOOGLE_DRIVE, new Date(1700000000000L))));
        assertEquals("Q0lE", request.getCidDB());
        assertEquals(VoucherType.GOOGLE_DRIVE, request.getVoucherType());
        assertEquals(1700000000000L, request.getActivationDate().getTime());
    }

    @Test
    public void webRequestWithoutRetriesReadsAsNone() {
        // The JSON has no retries field; from must then report 0 retries.
        WebRequest request = WebRequestBuilder.from(
                "{\"request\":{\"baseUrl\":\"v1/vs/voucher\",\"requestFormat\":\"json\",\"httpMethod\":\"POST\"}}");
        assertEquals(0, request.getRetries());
    }

    @Test
    public void cancelledWaitForResponseUnregistersItsReceiver() throws Exception {
        ExecutorService executor = Executors.newSingleThreadExecutor();
        // The task waits for an Intent matching the "response" filter; runUntil spins until its
        // receiver is registered.
        Future<Intent> response = executor.submit(new WaitForResponseIntentTask(app,
                new Intent(CceStandIn.WS_REQUEST_ACTION), CceStandIn.PERMISSION, new IntentFilter("response")));
        Host.runUntil(() -> shadowOf(app).hasReceiverForIntent(new Intent("response")));
        // cancel(true) interrupts the waiting worker; termination within 5 s and no receiver left
        // show the task cleaned up.
        response.cancel(true);
        executor.shutdown();
        assertTrue(executor.awaitTermination(5, TimeUnit.SECONDS));
        assertFalse(shadowOf(app).hasReceiverForIntent(new Intent("response")));
    }

    private void setCidFile(String path, int length) {
        // CID_PART_NAME is the path of the CID file and CID_DB_LEN its length as a decimal string.
        RoboGuice.getInjector(app).getInstance(SharedPreferences.class).edit()
                .putString(AppSettingKeys.CID_PART_NAME, path)
                .putString(AppSettingKeys.CID_DB_LEN, Integer.toString(length)).commit();
    }

    private String readVoucher(String serverUrl) throws Exception {
        // appendQueryParameter encodes the server URL into the serverurl parameter.
        return Host.read(Uri.parse("content://com.motorola.services.apps.driveactivator.voucher/voucher")
                .buildUpon().appendQueryParameter("serverurl", serverUrl).build());
    }
}
