/*
 * Holds three nullable string fields behind plain getters and setters, with no checks or defaults.
 */
package com.rensano.oss;

import androidx.annotation.Keep;

@Keep
public class OssImg {
   private String b;
   private String m;
   private String s;

   public String getB() {
      return b;
   }

   public String getM() {
      return m;
   }

   public String getS() {
      return s;
   }

   public void setB(String b) {
      this.b = b;
   }

   public void setM(String m) {
      this.m = m;
   }

   public void setS(String s) {
      this.s = s;
   }
}
