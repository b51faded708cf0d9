/*
 * Retrofit converter that returns the whole response body as text; it holds no state, so the
 * single INSTANCE serves all calls.
 */
package au.com.valtevio.today.server.converter;

import java.io.IOException;

import okhttp3.ResponseBody;

import retrofit2.Converter;

final class StringResponseBodyConverter implements Converter<ResponseBody, String> {

    static final StringResponseBodyConverter INSTANCE = new StringResponseBodyConverter();

    private StringResponseBodyConverter() {

    }

    @Override
    public String convert(ResponseBody value) throws IOException {
        // string() reads the body fully and closes it, so each body can be read only once.
        return value.string();
    }
}
