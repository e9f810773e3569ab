// Stand-in for the FIDO UAF client SDK's IXUAFCommService (not served by any registry).
package com.qualevik.fido.client.ixuaf;

public interface IXUAFCommService {
}
