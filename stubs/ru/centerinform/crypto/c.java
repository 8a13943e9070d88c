// Stand-in for ru.centerinform.crypto.c, the hardware signing device used by Checker.sendReport.
// Not the device: it signs with a JDK algorithm and a key pair made on this machine once per process.
package ru.centerinform.crypto;

import java.security.GeneralSecurityException;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.Signature;

public final class c {
    private static final String ALGORITHM = "SHA256withECDSA";
    private static c instance;

    private final KeyPair keys;

    private c(KeyPair keys) {
        this.keys = keys;
    }

    public static synchronized c a() {
        if (instance == null) {
            try {
                KeyPairGenerator generator = KeyPairGenerator.getInstance("EC");
                generator.initialize(256);
                instance = new c(generator.generateKeyPair());
            } catch (GeneralSecurityException e) {
                throw new IllegalStateException(e);
            }
        }
        return instance;
    }

    public g a(byte[] data) throws GeneralSecurityException {
        Signature signer = Signature.getInstance(ALGORITHM);
        signer.initSign(keys.getPrivate());
        signer.update(data);
        return new g(signer.sign());
    }
}
