/*
 * Makes an OkHttp Cookie storable through Java serialization by writing its fields one by one,
 * since both Cookie fields are transient. readObject must read them in exactly the order
 * writeObject writes them. It rebuilds a Cookie into clientCookies, which getCookies then prefers
 * over the constructor's cookie.
 */
package com.velsato.frame.http.cookie;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

import okhttp3.Cookie;

public class SerializableOkHttpCookies implements Serializable {

  /**
   * Transient, so default serialization skips it; after deserialization it stays null and
   * clientCookies holds the value.
   */
  private transient final Cookie cookies;

  private transient Cookie clientCookies;

  public SerializableOkHttpCookies(Cookie cookies) {
    this.cookies = cookies;
  }

  public Cookie getCookies() {
    Cookie bestCookies = cookies;
    if (clientCookies != null) {
      bestCookies = clientCookies;
    }
    return bestCookies;
  }

  private void writeObject(ObjectOutputStream out) throws IOException {
    out.writeObject(cookies.name());
    out.writeObject(cookies.value());
    out.writeLong(cookies.expiresAt());
    out.writeObject(cookies.domain());
    out.writeObject(cookies.path());
    out.writeBoolean(cookies.secure());
    out.writeBoolean(cookies.httpOnly());
    out.writeBoolean(cookies.hostOnly());
    out.writeBoolean(cookies.persistent());
  }

  private void readObject(ObjectInputStream in) throws IOException, ClassNotFoundException {
    String name = (String) in.readObject();
    String value = (String) in.readObject();
    long expiresAt = in.readLong();
    String domain = (String) in.readObject();
    String path = (String) in.readObject();
    boolean secure = in.readBoolean();
    boolean httpOnly = in.readBoolean();
    boolean hostOnly = in.readBoolean();
    // persistent flag is read but not restored
    in.readBoolean();

    Cookie.Builder builder = new Cookie.Builder()
        .name(name)
        .value(value)
        .expiresAt(expiresAt);
    // A host-only cookie must use hostOnlyDomain to keep that flag, because domain(...) would make
    // it match subdomains as well.
    builder = hostOnly ? builder.hostOnlyDomain(domain) : builder.domain(domain);
    builder = builder.path(path);
    builder = secure ? builder.secure() : builder;
    builder = httpOnly ? builder.httpOnly() : builder;
    clientCookies = builder.build();
  }
}
