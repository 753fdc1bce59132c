package com.google.firebase.h;

import com.google.android.gms.common.internal.r;

public class c_2 {
  private String a;
  public c_2(String token) {
    this.a = token;
  }

  public String a() {
    return a;
  }

  @Override
  public boolean equals(Object obj) {
    if (!(obj instanceof c_2)) {
      return false;
    }
    c_2 other = (c_2) obj;
    // Equality and hash depend on the token alone.
    return r.a(this.a, other.a);
  }

  @Override
  public int hashCode() {
    return r.a(new Object[]{this.a});
  }

  @Override
  public String toString() {
    // The token value appears in full in this string.
    r.a_2 helper = r.a(this);
    helper.a("token", this.a);
    return helper.toString();
  }
}
