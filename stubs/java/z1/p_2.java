// Stand-in for the HTTP client's string-answer listener.
package z1;

import x1.a_2;

public interface p_2 {
    void onResponse(String response);

    void a(a_2 error);
}
