/*
 * A Glide resource that holds a File through SimpleResource.
 */
package jalnetec;

import java.io.File;

import resource.SimpleResource;

public class FileResource extends SimpleResource<File> {
    public FileResource(File file) {
        super(file);
    }
}
