// Stand-in for the Google Sheets values endpoint (GET .../values/<Sheet>!<A1 range>?key=...), for runs on this machine.
// Each sheet is a CSV file beside this one (Sheet2.csv: the whole sheet from A1). Start: java stubs/SheetsStub.java [port]
import com.sun.net.httpserver.HttpServer;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

public class SheetsStub {

    public static void main(String[] args) throws Exception {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8765;
        Path dir = Path.of(SheetsStub.class.getProtectionDomain().getCodeSource().getLocation().toURI()).getParent();
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", exchange -> {
            // The query string, key and majorDimension included, is never read: this stub always
            // answers rows for any key, whereas the Sheets API rejects a request without a valid
            // key and returns columns for majorDimension=COLUMNS.
            String[] path = exchange.getRequestURI().getPath().split("/values/", 2);
            String[] range = path[path.length - 1].split("!");
            Path csv = dir.resolve(range[0] + ".csv");
            int code = 200;
            String body;
            if (path.length != 2 || range.length != 2 || !Files.exists(csv)) {
                code = 400;
                body = "{\"error\": {\"code\": 400, \"message\": \"Unable to parse range\"}}";
            } else {
                body = "{\"range\": \"" + range[0] + "!" + range[1] + "\", \"majorDimension\": \"ROWS\", \"values\": "
                        + json(slice(Files.readAllLines(csv), range[1].split(":"))) + "}";
            }
            byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().set("Content-Type", "application/json; charset=UTF-8");
            exchange.sendResponseHeaders(code, bytes.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(bytes);
            }
        });
        server.start();
        System.out.println("Sheets stand-in on http://127.0.0.1:" + port + "/, sheets from " + dir);
    }

    // Cells from..to (A1 notation, e.g. B2 and C13), without each row's trailing empty cells and the trailing empty rows
    static List<List<String>> slice(List<String> lines, String[] cells) {
        int[] from = cell(cells[0]), to = cell(cells[cells.length - 1]);
        List<List<String>> rows = new ArrayList<>();
        for (int r = from[1]; r <= to[1] && r < lines.size(); r++) {
            String[] line = lines.get(r).split(",", -1);
            List<String> row = new ArrayList<>();
            for (int c = from[0]; c <= to[0] && c < line.length; c++) {
                row.add(line[c].trim());
            }
            while (!row.isEmpty() && row.get(row.size() - 1).isEmpty()) {
                row.remove(row.size() - 1);
            }
            rows.add(row);
        }
        while (!rows.isEmpty() && rows.get(rows.size() - 1).isEmpty()) {
            rows.remove(rows.size() - 1);
        }
        return rows;
    }

    // "C13" -> {2, 12}: column and row, from 0
    static int[] cell(String a1) {
        int col = 0, i = 0;
        while (Character.isLetter(a1.charAt(i))) {
            col = col * 26 + Character.toUpperCase(a1.charAt(i++)) - 'A' + 1;
        }
        return new int[]{col - 1, Integer.parseInt(a1.substring(i)) - 1};
    }

    static String json(List<List<String>> rows) {
        List<String> out = new ArrayList<>();
        for (List<String> row : rows) {
            out.add(row.stream().map(v -> "\"" + v.replace("\"", "\\\"") + "\"").collect(Collectors.joining(", ", "[", "]")));
        }
        return "[" + String.join(", ", out) + "]";
    }
}
