/*
 * Uploads one file below a parent folder in two HTTP steps. First it POSTs a create entry to
 * "<parent>/children" and expects a 207 response keyed by the file name. An entry status of 201
 * gives an upload URI and a Location for the new node. A status of 409 either fails with
 * ItemException or, when replace is set, requests an upload URI for the conflicting node. Second,
 * upload() POSTs the data from the UploadSource to that URI, and UploadResult accepts only 200.
 * The builder requires all six fields.
 */
package de.sydevia.tresor.data.api;

import okhttp3.Response;
import okhttp3.RequestBody;
import okhttp3.Request;
import okhttp3.HttpUrl;
import android.content.Context;
import android.util.Pair;

import de.sydevia.tresor.common.TresorException;
import de.sydevia.tresor.data.transfer.UploadRequestBody;
import de.sydevia.tresor.model.error.ItemException;
import de.sydevia.tresor.usecase.UploadSource;

import java.io.IOException;
import java.net.HttpURLConnection;

class UploadCommand
{

    private final UploadBuilder builder;

    private UploadCommand(UploadBuilder builder)
    {
        this.builder = builder;
    }

    /**
     * Asks the existing node for an upload target with a SIMPLE body that states the size. It
     * expects 200 and a JSON uploadURI. Unlike the created path, no x_size parameter is added.
     */
    private Pair<NodeUri, HttpUrl> uploadToExisting(HttpClient client, NodeUri existingNodeUri)
    {
        // upload to conflicting
        Response response = client.execute(buildUploadRequest(existingNodeUri));
        if (response.code() != HttpURLConnection.HTTP_OK)
        {
            throw new TresorException("Unexpected response: " + response);
        }

        try
        {
            JsonHelper.JsonObjectWrapper withUploadTarget = JsonHelper.parseObject(response.body().string());
            HttpUrl uploadTarget = HttpUrl.parse(withUploadTarget.getString("uploadURI"));
            return new Pair<>(existingNodeUri, uploadTarget);
        }
        catch (IOException e)
        {
            throw new TresorException(e);
        }
    }

    /**
     * The multi-status body has one entry per file name. For a new file, the upload URI is in
     * entity.uploadURI and the node address is in headers.Location.
     */
    private Pair<NodeUri, HttpUrl> parseCreatedResponse(JsonHelper.JsonObjectWrapper response)
    {
        // new file was created
        String createTarget = response.getObject(builder.file.getName()).getObject("entity").getString("uploadURI");
        String location = response.getObject(builder.file.getName()).getObject("headers").getString("Location");

        // The size goes in as a decimal string: 1024 bytes gives x_size=1024.
        HttpUrl uploadTarget = HttpUrl.parse(createTarget).newBuilder()
                .addQueryParameter("x_size", builder.size.toString())
                .build();
        NodeUri node = childrenUri().resolve(location);
        return new Pair<>(node, uploadTarget);
    }

    /**
     * Returns the node the data will land in, paired with the ready data request. The request body
     * reads from the UploadSource.
     */
    private Pair<NodeUri, Request> prepareUpload(HttpClient client) throws ItemException
    {
        // create request object
        Pair<NodeUri, HttpUrl> uploadTarget = createFile(client);
        // The data body is built here but read only when upload() executes the request.
        Request request = new Request.Builder()
                .url(uploadTarget.second)
                .post(new UploadRequestBody(builder.context, builder.data))
                .build();
        return new Pair<>(uploadTarget.first, request);
    }

    private Request buildUploadRequest(NodeUri target)
    {
        return new Request.Builder().url(buildUrl(target)).post(buildUploadBody()).build();
    }

    private HttpUrl buildUrl(NodeUri target)
    {
        return target.getUrlBuilder().build();
    }

    private Pair<NodeUri, HttpUrl> createFile(HttpClient client) throws ItemException
    {
        Response response = client.execute(buildCreateRequest());
        // 207 is written as a literal because HttpURLConnection has no constant for it.
        if (response.code() != 207)
        {
            throw new TresorException("Unexpected response: " + response);
        }

        try
        {
            JsonHelper.JsonObjectWrapper withUploadTarget = JsonHelper.parseObject(response.body().string());
            // The comparisons use Integer.equals, so a missing or null statusCode matches neither
            // branch and ends in TresorException.
            Integer status = withUploadTarget.getObject(builder.file.getName()).getInt("statusCode");
            if (Integer.valueOf(HttpURLConnection.HTTP_CONFLICT).equals(status))
            {
                if (builder.replace)
                {
                    // The conflicting entry's resourceURI is resolved against the children URI, in
                    // the same way as Location for new files.
                    String conflictUri = withUploadTarget.getObject(builder.file.getName()).getObject("entity").getObject("conflicting").getObject("ui:fs").getString("resourceURI");
                    NodeUri existingNodeUri = childrenUri().resolve(conflictUri);
                    return uploadToExisting(client, existingNodeUri);
                }
                else
                {
                    throw new ItemException(builder.file);
                }
            }
            else if (Integer.valueOf(HttpURLConnection.HTTP_CREATED).equals(status))
            {
                return parseCreatedResponse(withUploadTarget);
            }
            else
            {
                throw new TresorException("Unexpected response body: " + withUploadTarget);
            }
        }
        catch (IOException e)
        {
            throw new TresorException(e);
        }
    }

    private NodeUri childrenUri()
    {
        return builder.parentUri.child("children");
    }

    private HttpUrl buildChildrenUrl()
    {
        return childrenUri().getUrlBuilder().build();
    }

    private Request buildCreateRequest()
    {
        return new Request.Builder().url(buildChildrenUrl()).post(buildCreateBody()).build();
    }

    private RequestBody buildCreateBody()
    {
        // A one-element array describing the new entry. forceOverwrite is always sent as the
        // string "true", whatever the replace flag is.
        JsonBody.JsonArrayBody json = JsonBody.newArray();
        json.getObject(0).put("path", builder.file.getName());
        json.getObject(0).put("resourceType", "file");
        json.getObject(0).put("size", builder.size);
        json.getObject(0).put("forceOverwrite", "true");
        return json;
    }

    /**
     * Used only for an existing node, after a conflict with replace set.
     */
    private RequestBody buildUploadBody()
    {
        JsonBody.JsonObjectBody json = JsonBody.newObject();
        json.put("uploadType", "SIMPLE");
        json.put("size", builder.size);
        return json;
    }

    public static UploadBuilder builder()
    {
        return new UploadBuilder();
    }

    /**
     * Each call repeats the create step, so calling upload twice on one command sends two create
     * requests.
     */
    public UploadResult upload(HttpClient client) throws ItemException
    {
        Pair<NodeUri, Request> uploadRequest = prepareUpload(client);

        Response response = client.execute(uploadRequest.second);
        return new UploadResult(uploadRequest.first, response);
    }

    public static class UploadBuilder
    {
        private Context context;
        private NodeUri parentUri;
        private RestFsFile file;
        private Long size;
        private UploadSource data;
        /**
         * Stored as boxed values, like size, so that validate can tell "never set" apart from
         * false or 0.
         */
        private Boolean replace;

        private UploadBuilder()
        {
        }

        private void validate()
        {
            if (context == null)
            {
                throw new IllegalStateException("context is required");
            }
            if (parentUri == null)
            {
                throw new IllegalStateException("parentUri is required");
            }
            if (file == null)
            {
                throw new IllegalStateException("file is required");
            }
            if (size == null)
            {
                throw new IllegalStateException("size is required");
            }
            if (data == null)
            {
                throw new IllegalStateException("data is required");
            }
            if (replace == null)
            {
                throw new IllegalStateException("replace is required");
            }
        }

        public UploadBuilder setReplace(boolean replace)
        {
            this.replace = replace;
            return this;
        }

        public UploadBuilder setData(UploadSource data)
        {
            this.data = data;
            return this;
        }

        public UploadBuilder setFile(RestFsFile file)
        {
            this.file = file;
            return this;
        }

        public UploadBuilder setSize(long size)
        {
            this.size = size;
            return this;
        }

        public UploadBuilder setParentUri(NodeUri parentUri)
        {
            this.parentUri = parentUri;
            return this;
        }

        public UploadCommand build()
        {
            validate();
            return new UploadCommand(this);
        }

        public UploadBuilder setContext(Context context)
        {
            this.context = context;
            return this;
        }
    }
}
