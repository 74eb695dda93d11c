/*
 * One listed app: its shown name, its package, and whether that package was installed when its tab
 * was built.
 */
package com.evrirel.socialmediaapps.models;

public class App {
    public String name;
    public String packageName;
    public boolean isInstalled;

    public App(String name, String packageName) {
        this.name = name;
        this.packageName = packageName;
    }

    // The app lists show this text.
    @Override
    public String toString() {
        return name;
    }
}
