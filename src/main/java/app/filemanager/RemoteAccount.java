/*
 * Stores one remote storage account and converts it to and from a Gson JsonObject. The type code,
 * fixed at construction, decides which extra fields matter: 1 uses lzyUid and lzyCookies, 2 uses
 * token and uuid, 3 uses port, domain and rootShare, 4 and 5 use port, ftpEncoding and
 * passiveMode, and 5 adds securityMode. The JSON constructor and toJson use the same keys per
 * type, so an account survives a round trip; connected, remark, session and callback are never
 * written.
 */
package app.filemanager;

import com.google.gson.JsonObject;
import org.apache.commons.net.ftp.FTPClient;
import org.apache.commons.net.ftp.FTPSClient;

/**
 * 远程账号实体
 */
public final class RemoteAccount {
    public String uuid;
    public String name;
    public String token;
    public String domain;
    public String rootShare;
    public String remark;
    public String ip;
    public int port;
    public String ftpEncoding;
    public boolean passiveMode;
    public boolean securityMode;
    /**
     * Final, so an account cannot change type after construction; AccountAdapter picks its icon
     * from this code.
     */
    public final int type;
    public String user;
    public String password;
    public boolean connected;
     public app.core.f_2 session;
   public String lzyUid;
    public String lzyCookies;
     public app.core.n_2 callback;


       /**
        * Builds the list's add entry: type 0 with the 添加 label, every string empty except
        * ftpEncoding set to UTF-8, and port left at 0.
        */
       public RemoteAccount() {
         this.name = "添加";
        lzyUid = "";
        lzyCookies = "";
        remark = "";
        token = "";
        uuid = "";
        domain = "";
        ftpEncoding = "UTF-8";
        passiveMode = true;
        securityMode = true;
        ip = "";
        user = "";
        password = "";
        connected = false;
        rootShare = "";
         this.type = 0;
    }

			
    /**
     * Returns "" instead of throwing when the key is missing, since get then yields null, or when
     * the value cannot be read as a string, such as a nested object.
     */
    public static String readJsonString(JsonObject obj, String key) {
        try {
            return obj.get(key).getAsString();
        } catch (Exception e) {
            return "";
        }
    }

  

    public RemoteAccount(int paramType, String paramName) {
        this.lzyUid = "";
        this.lzyCookies = "";
        this.remark = "";
        this.token = "";
        this.uuid = "";
        this.domain = "";
        this.ftpEncoding = "UTF-8";
        this.passiveMode = true;
        this.securityMode = true;
        this.ip = "";
        this.user = "";
        this.password = "";
        this.connected = false;
        this.rootShare = "";
        this.type = paramType;
        this.name = paramName;
    }

    /**
     * Same defaults as the two-argument constructor plus a starting port; the two-argument one
     * leaves port at 0.
     */
    public RemoteAccount(int paramType, int paramPort, String paramName) {
        this.lzyUid = "";
        this.lzyCookies = "";
        this.remark = "";
        this.token = "";
        this.uuid = "";
        this.domain = "";
        this.ftpEncoding = "UTF-8";
        this.passiveMode = true;
        this.securityMode = true;
        this.ip = "";
        this.user = "";
        this.password = "";
        this.connected = false;
        this.rootShare = "";
        this.type = paramType;
        this.name = paramName;
        this.port = paramPort;
    }

    public RemoteAccount(JsonObject paramJsonObject) {
        this.name = "";
        this.lzyUid = "";
        this.lzyCookies = "";
        this.remark = "";
        this.token = "";
        this.uuid = "";
        this.domain = "";
        this.ftpEncoding = "UTF-8";
        this.passiveMode = true;
        this.securityMode = true;
        this.ip = "";
        this.user = "";
        this.password = "";
        this.connected = false;
        this.rootShare = "";
        // type, name, user, password and ip are required: a missing key makes get return null and
        // the call throw, while the type 1 and 2 fields fall back to "" through readJsonString.
        int i = paramJsonObject.get("type").getAsInt();
        this.type = i;
        this.name = paramJsonObject.get("name").getAsString();
        this.user = paramJsonObject.get("user").getAsString();
        this.password = paramJsonObject.get("password").getAsString();
        this.ip = paramJsonObject.get("ip").getAsString();
        if (i == 1) {
            this.lzyUid = readJsonString(paramJsonObject, "lzy_uid");
            this.lzyCookies = readJsonString(paramJsonObject, "lzy_cookies");
        } else if (i == 2) {
            this.token = readJsonString(paramJsonObject, "token");
            this.uuid = readJsonString(paramJsonObject, "uuid");
        } else if (i == 3) {
            // Fields for types 3, 4 and 5 are read without fallback, so they are required too;
            // securityMode is read only for type 5 and otherwise keeps its true default.
            this.port = paramJsonObject.get("port").getAsInt();
            this.domain = paramJsonObject.get("domain").getAsString();
            this.rootShare = paramJsonObject.get("rootShare").getAsString();
        } else if ((i == 4) || (i == 5)) {
            this.port = paramJsonObject.get("port").getAsInt();
            this.ftpEncoding = paramJsonObject.get("ftp_encoding").getAsString();
            this.passiveMode = paramJsonObject.get("passiveMode").getAsBoolean();
            if (i == 5) {
                this.securityMode = paramJsonObject.get("securityMode").getAsBoolean();
            }
        }
    }


    /**
     * Mirrors the JSON constructor: common keys first, then only this type's keys, so a type 0 or
     * unknown type writes just type, ip, name, user and password.
     */
    public final JsonObject toJson() {
        JsonObject localJsonObject = new JsonObject();
        int i = this.type;
        localJsonObject.addProperty("type", i);
        localJsonObject.addProperty("ip", this.ip);
        localJsonObject.addProperty("name", this.name);
        localJsonObject.addProperty("user", this.user);
        localJsonObject.addProperty("password", this.password);
        if (i == 1) {
            localJsonObject.addProperty("lzy_uid", this.lzyUid);
            localJsonObject.addProperty("lzy_cookies", this.lzyCookies);
        } else if (i == 2) {
            localJsonObject.addProperty("token", this.token);
            localJsonObject.addProperty("uuid", this.uuid);
        } else if (i == 3) {
            localJsonObject.addProperty("port", this.port);
            localJsonObject.addProperty("domain", this.domain);
            localJsonObject.addProperty("rootShare", this.rootShare);
        } else if ((i == 4) || (i == 5)) {
            localJsonObject.addProperty("port", this.port);
            localJsonObject.addProperty("ftp_encoding", this.ftpEncoding);
            localJsonObject.addProperty("passiveMode", this.passiveMode);
            if (i == 5) {
                localJsonObject.addProperty("securityMode", this.securityMode);
            }
        }
        return localJsonObject;
    }
}
