// Stand-in for the FIDO UAF client SDK's model AuthenticateAsmRequest (not served by any registry).
package com.qualevik.fido.client.sdk.model;

public class AuthenticateAsmRequest extends AsmRequest {
}
