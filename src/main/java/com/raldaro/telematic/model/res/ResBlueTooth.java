/*
 * Bluetooth device entry of name, MAC and password. Equality and hash use only the name and MAC,
 * so entries that differ just in password count as duplicates, for example in a HashSet.
 */
package com.raldaro.telematic.model.res;

import java.util.Objects;

public class ResBlueTooth {

    private String blueName;
    private String blueMac;
    private String bluePassword;

    public ResBlueTooth(String blueName, String blueMac) {
        this.blueName = blueName;
        this.blueMac = blueMac;
        // The two-argument form fills in a fixed default password.
        bluePassword = "123456";
    }

    public ResBlueTooth(String blueName, String blueMac, String bluePassword) {
        this.blueName = blueName;
        this.blueMac = blueMac;
        this.bluePassword = bluePassword;
    }

    public String getBlueName() {
        return blueName;
    }

    public void setBlueName(String blueName) {
        this.blueName = blueName;
    }

    public String getBlueMac() {
        return blueMac;
    }

    public void setBlueMac(String blueMac) {
        this.blueMac = blueMac;
    }

    public String getBluePassword() {
        return bluePassword;
    }

    public void setBluePassword(String bluePassword) {
        this.bluePassword = bluePassword;
    }

    @Override
    public String toString() {
        return "ResBlueTooth{" +
                "blueName='" + blueName + '\'' +
                ", blueMac='" + blueMac + '\'' +
                ", bluePassword='" + bluePassword + '\'' +
                '}';
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // Uses getClass rather than instanceof, so a subclass instance never equals a plain
        // ResBlueTooth.
        if (o == null || getClass() != o.getClass()) return false;
        ResBlueTooth that = (ResBlueTooth) o;
        return blueName.equals(that.blueName) &&
                blueMac.equals(that.blueMac);
    }

    @Override
    public int hashCode() {
        // Hashes the same two fields that equals compares, so equal objects get equal hashes.
        return Objects.hash(blueName, blueMac);
    }
}
