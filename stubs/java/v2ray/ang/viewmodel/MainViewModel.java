// Stand-in for the VPN engine's view model: a type only, which MainActivity declares a field of.
package v2ray.ang.viewmodel;

public class MainViewModel {
}
