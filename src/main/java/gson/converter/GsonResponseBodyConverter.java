/*
 * Turns a response body into an object. It reads exactly one JSON value with the Type's adapter,
 * insists nothing follows it, and always closes the body.
 */
package gson.converter;

import com.google.gson.Gson;
import com.google.gson.JsonIOException;
import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;

import java.io.IOException;

import okhttp3.ResponseBody;

import retrofit2.Converter;

public final class GsonResponseBodyConverter implements Converter {

    public final Gson gson;
    public final TypeAdapter<?> adapter;

    public GsonResponseBodyConverter(Gson gson, TypeAdapter<?> adapter) {
        this.gson = gson;
        this.adapter = adapter;
    }

    @Override
    public Object convert(Object value) throws IOException {
        // Throws ClassCastException if value is not a ResponseBody.
        return readResponse((ResponseBody) value);
    }

    public Object readResponse(ResponseBody responseBody) throws IOException {
        JsonReader jsonReader = gson.newJsonReader(responseBody.charStream());
        try {
            Object result = adapter.read(jsonReader);
            // Trailing content after the first value, such as a second object, fails the
            // conversion instead of being ignored.
            if (jsonReader.peek() != JsonToken.END_DOCUMENT) {
                throw new JsonIOException("JSON document was not fully consumed.");
            }
            return result;
        } finally {
            // Runs on success and on any read or parse failure, so the body is always released.
            responseBody.close();
        }
    }
}
