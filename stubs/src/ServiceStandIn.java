// Stand-in for the interview service (not the real service): a small HTTP server on 127.0.0.1
// that serves the calls of com.alteria.mobile.api.RestAPI, computing each reply from the request
// and its own in-memory state, seeded from service-data.json. Videos are looked up in the S3
// stand-in (s3proxy), where the app stores each answer as INTERVIEWID_RESPONSEID.mp4.
// Run: java -cp ... ServiceStandIn service-data.json PORT S3ENDPOINT

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.ByteArrayOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public class ServiceStandIn {
    static final List<String> PLATFORMS = List.of("ISPrep", "Enterprise", "RPP");
    static final Gson gson = new Gson();

    final JsonObject data;
    final String baseUrl, s3;
    final Map<String, JsonObject> sessions = new HashMap<>();
    final Map<Integer, Map<Integer, JsonObject>> interviews = new HashMap<>();
    final Map<Integer, JsonObject> responses = new HashMap<>();
    int nextId = 5000;

    ServiceStandIn(JsonObject data, int port, String s3) {
        this.data = data;
        this.baseUrl = "http://127.0.0.1:" + port;
        this.s3 = s3;
    }

    public static void main(String[] args) throws Exception {
        JsonObject data = JsonParser.parseReader(new FileReader(args[0])).getAsJsonObject();
        int port = Integer.parseInt(args[1]);
        ServiceStandIn service = new ServiceStandIn(data, port, args[2]);
        service.createBucket();
        ServerSocket server = new ServerSocket(port, 50, InetAddress.getByName("127.0.0.1"));
        System.out.println("service stand-in on " + service.baseUrl);
        while (true) {
            try (Socket socket = server.accept()) {
                service.serve(socket.getInputStream(), socket.getOutputStream());
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    // Waits for the S3 stand-in and creates the bucket that GetNearestBucket names.
    void createBucket() throws Exception {
        for (int i = 0; ; i++) {
            try {
                HttpURLConnection c = (HttpURLConnection) new URL(s3 + "/" + bucket()).openConnection();
                c.setRequestMethod("PUT");
                if (c.getResponseCode() < 300 || c.getResponseCode() == 409) return;
            } catch (IOException e) {
                if (i > 120) throw e;
            }
            Thread.sleep(500);
        }
    }

    String bucket() {
        return data.getAsJsonObject("bucket").get("Bucket").getAsString();
    }

    boolean inBucket(String bucket, String key) {
        try {
            HttpURLConnection c = (HttpURLConnection) new URL(s3 + "/" + bucket + "/" + key).openConnection();
            c.setRequestMethod("HEAD");
            return c.getResponseCode() == 200;
        } catch (IOException e) {
            return false;
        }
    }

    // One HTTP/1.1 request a connection. A plain socket, since the JDK's HttpServer refuses the
    // request path //Mobile/Video that InterviewModel.PlayVideo sends; it is read as /Mobile/Video.
    void serve(InputStream in, OutputStream out) throws IOException {
        String[] request = line(in).split(" ");
        Map<String, String> headers = new HashMap<>();
        for (String h = line(in); !h.isEmpty(); h = line(in))
            headers.put(h.substring(0, h.indexOf(':')).toLowerCase(), h.substring(h.indexOf(':') + 1).trim());
        String text = new String(in.readNBytes(Integer.parseInt(headers.getOrDefault("content-length", "0"))), StandardCharsets.UTF_8);
        String[] parts = request[1].replaceAll("\\?.*", "").replaceAll("/+", "/").substring(1).split("/");
        setCookie = "";
        Object reply;
        try {
            reply = route(headers.getOrDefault("cookie", ""), parts, text.isEmpty() ? null : JsonParser.parseString(text).getAsJsonObject());
        } catch (RuntimeException e) {
            reply = null;
        }
        byte[] body = reply == null ? new byte[0] : gson.toJson(reply).getBytes(StandardCharsets.UTF_8);
        String status = reply == null ? "404 Not Found" : reply == UNAUTHORIZED ? "401 Unauthorized" : "200 OK";
        out.write(("HTTP/1.1 " + status + "\r\nContent-Type: application/json; charset=utf-8\r\nContent-Length: " + body.length
                + "\r\nConnection: close\r\n" + setCookie + "\r\n").getBytes(StandardCharsets.UTF_8));
        out.write(body);
        out.flush();
    }

    static String line(InputStream in) throws IOException {
        ByteArrayOutputStream b = new ByteArrayOutputStream();
        for (int c = in.read(); c != '\n' && c != -1; c = in.read())
            if (c != '\r') b.write(c);
        return b.toString(StandardCharsets.UTF_8);
    }

    String setCookie;

    static final Object UNAUTHORIZED = new Object() {
    };

    Object route(String cookies, String[] p, JsonObject body) {
        if (p[0].equals("Mobile")) {
            switch (p[1]) {
                case "Version": return version(body);
                case "Video": return playVideo(body);
                case "FileExists": return inBucket(body.get("bucket").getAsString(), body.get("file").getAsString());
            }
        }
        if (p.length == 3 && p[1].equals("AWS") && p[2].equals("GetNearestBucket"))
            return data.getAsJsonObject("bucket");
        if (!p[0].equals("api") || !PLATFORMS.contains(p[1]))
            return null;
        String platform = p[1];
        switch (p[2]) {
            case "GetServiceConfig": return config(platform);
            case "Login": return login(body) != null;
            case "Login_V2": return loginV2(body);
            case "AssignmentLogin": return assignmentLogin(body);
            case "Interviews": return interviewList(cookies);
            case "Interview": return questions(Integer.parseInt(p[3]));
            case "CreateInterview": return createInterview(platform, body);
            case "CompleteResponse":
            case "UploadResponses": return completeResponse(body);
            case "CompleteInterview": return completeInterview(body);
        }
        return null;
    }

    JsonObject config(String platform) {
        JsonObject c = new JsonObject();
        c.addProperty("Platform", platform);
        c.addProperty("BaseUrl", baseUrl);
        for (String call : List.of("Interviews", "Interview", "CreateInterview", "ContinueInterview", "CompleteInterview",
                "CompleteResponse", "UploadResponses", "Login", "Login_V2", "AssignmentLogin"))
            c.addProperty(call, "api/" + platform + "/" + call);
        return c;
    }

    // Checks the account and opens a session by the forms-auth cookie.
    JsonObject login(JsonObject body) {
        for (JsonElement e : data.getAsJsonArray("accounts")) {
            JsonObject account = e.getAsJsonObject();
            if (account.get("UserName").getAsString().equals(text(body, "UserName"))
                    && account.get("Password").getAsString().equals(text(body, "Password"))) {
                String token = UUID.randomUUID().toString();
                sessions.put(token, account);
                setCookie = "Set-Cookie: .ASPXAUTH=" + token + "; Path=/; HttpOnly\r\n";
                return account;
            }
        }
        return null;
    }

    JsonObject loginV2(JsonObject body) {
        JsonObject account = login(body);
        JsonObject r = new JsonObject();
        r.addProperty("didLogin", account != null);
        if (account != null) {
            for (String key : List.of("awsAccessKey", "awsSecretKey", "lblAssignment"))
                if (account.has(key)) r.add(key, account.get(key));
        }
        return r;
    }

    JsonObject assignmentLogin(JsonObject body) {
        for (JsonElement e : data.getAsJsonArray("accounts")) {
            for (JsonElement a : e.getAsJsonObject().getAsJsonArray("assignments")) {
                JsonObject assignment = a.getAsJsonObject();
                if (assignment.get("Code").getAsString().equals(text(body, "AssignmentCode"))
                        && assignment.get("ID").getAsInt() == body.get("AssignmentID").getAsInt()) {
                    JsonObject r = new JsonObject();
                    r.addProperty("InterviewID", assignment.get("QuestionSetID").getAsInt());
                    r.add("lblAssignment", e.getAsJsonObject().get("lblAssignment"));
                    return r;
                }
            }
        }
        return null;
    }

    Object interviewList(String cookies) {
        JsonObject account = null;
        for (String cookie : cookies.split(";"))
            if (cookie.trim().startsWith(".ASPXAUTH="))
                account = sessions.get(cookie.trim().substring(".ASPXAUTH=".length()));
        if (account == null)
            return UNAUTHORIZED;
        JsonArray list = new JsonArray();
        for (JsonElement id : account.getAsJsonArray("questionSets"))
            list.add(entry(questionSet(id.getAsInt()), false));
        for (JsonElement a : account.getAsJsonArray("assignments"))
            list.add(entry(questionSet(a.getAsJsonObject().get("QuestionSetID").getAsInt()), true));
        JsonObject r = new JsonObject();
        r.add("questions", list);
        return r;
    }

    static JsonObject entry(JsonObject set, boolean isAssignment) {
        JsonObject q = new JsonObject();
        q.add("ID", set.get("ID"));
        q.add("Name", set.get("Name"));
        q.add("Expiry", set.get("Expiry"));
        q.addProperty("isAssignment", isAssignment);
        return q;
    }

    JsonObject questionSet(int id) {
        for (JsonElement e : data.getAsJsonArray("questionSets"))
            if (e.getAsJsonObject().get("ID").getAsInt() == id) return e.getAsJsonObject();
        return null;
    }

    JsonObject questions(int setId) {
        JsonObject set = questionSet(setId);
        if (set == null) return null;
        JsonArray list = new JsonArray();
        int n = 0;
        for (JsonElement e : set.getAsJsonArray("questions")) {
            JsonObject q = new JsonObject();
            q.addProperty("ID", ++n);
            q.add("Name", e.getAsJsonObject().get("text"));
            q.addProperty("isAssignment", false);
            list.add(q);
        }
        JsonObject r = new JsonObject();
        r.add("questions", list);
        return r;
    }

    // ISPrep creates from a question set; Enterprise and RPP from an invite code of that platform.
    JsonObject createInterview(String platform, JsonObject body) {
        JsonObject settings;
        String notification = "";
        if (platform.equals("ISPrep")) {
            settings = questionSet(body.get("questionSetID").getAsInt());
            if (settings == null) return scriptError("Unknown question set " + body.get("questionSetID"));
        } else {
            settings = null;
            for (JsonElement e : data.getAsJsonArray("invites"))
                if (e.getAsJsonObject().get("Code").getAsString().equals(text(body, "InviteCode"))
                        && e.getAsJsonObject().get("Platform").getAsString().equals(platform))
                    settings = e.getAsJsonObject();
            if (settings == null) return scriptError("The invite code is not valid.");
            if (text(body, "FirstName").isEmpty() || text(body, "LastName").isEmpty() || !text(body, "Email").contains("@"))
                return scriptError("First name, last name and a valid e-mail are needed.");
            notification = settings.get("notification").getAsString();
        }
        JsonObject set = settings.has("QuestionSetID") ? questionSet(settings.get("QuestionSetID").getAsInt()) : settings;
        int interviewId = nextId++;
        Map<Integer, JsonObject> answers = new HashMap<>();
        JsonArray script = new JsonArray();
        int n = 0;
        for (JsonElement e : set.getAsJsonArray("questions")) {
            JsonObject q = new JsonObject();
            q.addProperty("questionId", ++n);
            q.addProperty("responseId", nextId++);
            q.add("questionText", e.getAsJsonObject().get("text"));
            q.add("responseType", e.getAsJsonObject().get("responseType"));
            q.add("responseTime", settings.get("maxLength"));
            q.add("retries", settings.get("retries"));
            JsonObject answer = new JsonObject();
            answer.addProperty("interviewId", interviewId);
            answer.add("responseType", q.get("responseType"));
            answer.addProperty("complete", false);
            answers.put(q.get("responseId").getAsInt(), answer);
            responses.put(q.get("responseId").getAsInt(), answer);
            script.add(q);
        }
        interviews.put(interviewId, answers);
        JsonObject r = new JsonObject();
        r.addProperty("interviewId", interviewId);
        r.add("numRetries", settings.get("retries"));
        r.add("maxLength", settings.get("maxLength"));
        r.addProperty("notification", notification);
        r.addProperty("s3bucket", bucket());
        r.add("interview", script);
        return r;
    }

    static JsonObject scriptError(String error) {
        JsonObject r = new JsonObject();
        r.addProperty("error", error);
        return r;
    }

    // A video answer is complete only once its file is in the bucket; a written one needs its text.
    JsonObject completeResponse(JsonObject body) {
        int id = body.get("ID").getAsInt();
        JsonObject answer = responses.get(id);
        if (answer == null) return status(false, "Unknown response " + id);
        if (answer.get("responseType").getAsInt() == 1 ? text(body, "WrittenResponse").isEmpty()
                : !inBucket(bucket(), answer.get("interviewId").getAsInt() + "_" + id + ".mp4"))
            return status(false, "The answer to response " + id + " has not arrived.");
        answer.addProperty("complete", true);
        JsonObject r = status(true, null);
        r.addProperty("Bucket", bucket());
        return r;
    }

    JsonObject completeInterview(JsonObject body) {
        Map<Integer, JsonObject> answers = interviews.get(body.get("ID").getAsInt());
        if (answers == null) return status(false, "Unknown interview " + body.get("ID"));
        long open = answers.values().stream().filter(a -> !a.get("complete").getAsBoolean()).count();
        return open == 0 ? status(true, null) : status(false, open + " answers are not complete.");
    }

    static JsonObject status(boolean ok, String error) {
        JsonObject r = new JsonObject();
        r.addProperty("Status", ok);
        if (error != null) r.addProperty("ErrorMessage", error);
        return r;
    }

    String version(JsonObject body) {
        JsonObject newest = data.getAsJsonObject("newestVersion");
        for (String part : List.of("Major", "Minor", "Revision")) {
            int diff = body.get(part).getAsInt() - newest.get(part).getAsInt();
            if (diff != 0) return diff > 0 ? "" : data.get("storeLink").getAsString();
        }
        return "";
    }

    JsonObject playVideo(JsonObject body) {
        String path = text(body, "VideoPath");
        JsonObject r = status(inBucket(bucket(), path), null);
        if (r.get("Status").getAsBoolean()) r.addProperty("VideoURL", s3 + "/" + bucket() + "/" + path);
        return r;
    }

    static String text(JsonObject body, String key) {
        return body.has(key) && !body.get(key).isJsonNull() ? body.get(key).getAsString() : "";
    }
}
