// Stand-in for ru.centerinform.crypto.g, the signature the signing device returns (see c).
package ru.centerinform.crypto;

public final class g {
    private final byte[] signature;

    g(byte[] signature) {
        this.signature = signature;
    }

    public byte[] b() {
        return signature.clone();
    }
}
