/*
 * A Serializable WDIdentify subtype that adds a public flag, a public extra string, and a private
 * character string with a getter and setter.
 */
package com.calvolio.andr.corelib.entity.appself;

import java.io.Serializable;

public class WDTagBean extends WDIdentify implements Serializable {
    private String character;
    public boolean flag;
    public String extra;

    public String getCharacter() {
        return character;
    }

    public void setCharacter(String character) {
        this.character = character;
    }
}
