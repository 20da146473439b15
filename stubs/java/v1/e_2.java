// Stand-in for the HTTP client's request priority.
package v1;

public enum e_2 {
    LOW
}
