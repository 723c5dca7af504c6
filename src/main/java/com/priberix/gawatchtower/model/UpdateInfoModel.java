package com.priberix.gawatchtower.model;

/**
 * The watch tower's name of the update description (settings, sources, actions):
 * com.priberix.model.UpdateInfoModel, with its nested types.
 */
public class UpdateInfoModel extends com.priberix.model.UpdateInfoModel {
}
