/*
 * Picasso request transformer that returns each request unchanged, so it loads exactly as built.
 */
package com.squareup.picasso;

final class x$1 implements Picasso.RequestTransformer {
    @Override
    public Request transformRequest(Request original) {
        return original;
    }
}
