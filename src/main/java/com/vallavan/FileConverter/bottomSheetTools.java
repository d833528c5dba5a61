package com.vallavan.FileConverter;

/**
 * The type More_Option takes beside its flags. The tiles pass null, and nothing calls a member of
 * it.
 */
public interface bottomSheetTools {
}
