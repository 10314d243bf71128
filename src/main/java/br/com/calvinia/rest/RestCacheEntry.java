/*
 * Holds one cached HTTP response body together with its ETag, so that RestHttpClient can replay it
 * when the server answers 304. The body is copied out only when it is a TypedByteArray; any other
 * TypedInput leaves the bytes and mime type null. getBody builds a new TypedByteArray from the
 * stored fields on each call. equals and hashCode compare all three fields by value, with the byte
 * array compared by content.
 */
package br.com.calvinia.rest;

import java.io.Serializable;
import java.util.Arrays;

import retrofit.mime.TypedByteArray;
import retrofit.mime.TypedInput;

public class RestCacheEntry implements Serializable {

    private static final long serialVersionUID = 1L;

    private final String eTag;
    private byte[] bodyBytes;
    private String mimeType;

    public RestCacheEntry(final String eTag, final TypedInput body) {
        this.eTag = eTag;

        if (body instanceof TypedByteArray) {
            this.bodyBytes = ((TypedByteArray) body).getBytes();
            this.mimeType = ((TypedByteArray) body).mimeType();
        }
    }

    public String geteTag() {
        return eTag;
    }

    /**
     * Returns a new wrapper on each call, so each 304 replay gets its own input.
     */
    public TypedInput getBody() {
        return new TypedByteArray(this.mimeType, this.bodyBytes);
    }

    @Override
    public int hashCode() {
        final int prime = 31;
        int result = 1;
        // Arrays.hashCode hashes the content and gives 0 for null, which keeps it consistent with
        // the Arrays.equals check in equals.
        result = prime * result + Arrays.hashCode(bodyBytes);
        result = prime * result + ((eTag == null) ? 0 : eTag.hashCode());
        result = prime * result + ((mimeType != null) ? mimeType.hashCode() : 0);
        return result;
    }

    @Override
    public boolean equals(final Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null) {
            return false;
        }
        if (getClass() != obj.getClass()) {
            return false;
        }
        RestCacheEntry other = (RestCacheEntry) obj;
        if (!Arrays.equals(bodyBytes, other.bodyBytes)) {
            return false;
        }
        if (eTag == null) {
            if (other.eTag != null) {
                return false;
            }
        } else if (!eTag.equals(other.eTag)) {
            return false;
        }
        if (mimeType == null) {
            if (other.mimeType != null) {
                return false;
            }
        } else if (!mimeType.equals(other.mimeType)) {
            return false;
        }
        return true;
    }
}
