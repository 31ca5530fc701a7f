package com.motorola.voucherserver;

import com.motorola.services.apps.driveactivator.settings.AppSettings;
import com.motorola.services.apps.driveactivator.voucher.webservice.dataobjects.VoucherRequest;
import com.motorola.services.apps.driveactivator.voucher.webservice.dataobjects.VoucherResponse;
import com.motorola.services.apps.driveactivator.voucher.webservice.dataobjects.VoucherResponseCodes;
import com.motorola.services.apps.driveactivator.voucher.webservice.dataobjects.builders.VoucherRequestBuilder;
import com.motorola.services.apps.driveactivator.voucher.webservice.dataobjects.builders.VoucherResponseBuilder;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.Base64;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import org.apache.commons.io.IOUtils;

/**
 * Stand-in for the voucher server, which is not available here: an HTTP server on a free loopback
 * port that issues one voucher per CID db on the voucher path, and answers VoucherResponse JSON.
 */
public class VoucherServerStandIn implements HttpHandler {

    private final Map<String, String> vouchers = new ConcurrentHashMap<String, String>();
    private HttpServer server;

    /** @return the server URL to which the voucher path is appended. */
    public String start() throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/" + AppSettings.VOUCHER_REQUEST_HTTP_URL.value(), this);
        server.start();
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    public void stop() {
        server.stop(0);
    }

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        VoucherRequest request = VoucherRequestBuilder.from(IOUtils.toString(exchange.getRequestBody(), "UTF-8"));
        VoucherResponse response;
        if (request == null) {
            response = new VoucherResponse(VoucherResponseCodes.VOUCHER_MISSING_REQUIRED_FIELDS, "");
        } else {
            try {
                Base64.getDecoder().decode(request.getCidDB());
                response = new VoucherResponse(VoucherResponseCodes.OK,
                        vouchers.computeIfAbsent(request.getCidDB(), cid -> UUID.randomUUID().toString()));
            } catch (IllegalArgumentException e) {
                response = new VoucherResponse(VoucherResponseCodes.VOUCHER_INVALID_CIDDB, "");
            }
        }
        byte[] body = VoucherResponseBuilder.toJSONString(response).getBytes("UTF-8");
        exchange.sendResponseHeaders(response.getCode() == VoucherResponseCodes.OK
                ? HttpURLConnection.HTTP_OK : HttpURLConnection.HTTP_BAD_REQUEST, body.length);
        OutputStream out = exchange.getResponseBody();
        out.write(body);
        out.close();
    }

    /** @return the voucher issued for that CID db, or null. */
    public String voucherFor(String cidDb) {
        return vouchers.get(cidDb);
    }
}
