package es.zensavia.transport;

final class n {

    private final String a;

    n(String a) {
        this.a = a;
    }

    String a() {
        return a;
    }
}
