// Stand-in for the Dropbox Core SDK (com.dropbox.core:dropbox-core-sdk); files live in a local folder (see v2/files/DbxUserFilesRequests).
package com.dropbox.core.v2.files;

import com.dropbox.core.DbxException;

public class CreateFolderErrorException extends DbxException {
    public final CreateFolderError errorValue;
    CreateFolderErrorException(CreateFolderError errorValue) { super("Exception in 2/files/create_folder_v2: path/" + errorValue.getPathValue().tag().name().toLowerCase()); this.errorValue = errorValue; }
}
