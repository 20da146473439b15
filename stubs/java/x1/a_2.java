// Stand-in for the HTTP client's error: b() is the answer's body, c() the detail.
package x1;

public class a_2 {
    private final String body;
    private final String detail;

    public a_2(String body, String detail) {
        this.body = body;
        this.detail = detail;
    }

    public String b() {
        return body;
    }

    public String c() {
        return detail;
    }
}
