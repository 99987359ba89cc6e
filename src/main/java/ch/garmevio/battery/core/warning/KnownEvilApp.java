/*
 * Lists the package names EvilAppRegistry looks for, in the order it checks them.
 */
package ch.garmevio.battery.core.warning;

public enum KnownEvilApp {

    CLEAN_MASTER("com.cleanmaster.mguard"),
    CLEAN_MASTER_X86("com.cleanmaster.mguard_x86");

    private String packageName;

    KnownEvilApp(String packageName){
        this.packageName = packageName;
    }

    public String getPackageName() {
        return packageName;
    }
}
