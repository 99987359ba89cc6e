/*
 * Performs no check at run time; isUnofficial returns a constant, so every caller takes its
 * unofficial branch.
 */
package ch.garmevio.common.analytics;

/**
 * Tells builds signed with the official release certificate from all others.
 */
public class SignatureChecker {

    /**
     * The official release certificate is not part of these sources, so no build made from them
     * is signed with it: every such build is unofficial.
     */
    public static boolean isUnofficial() {
        return true;
    }
}
