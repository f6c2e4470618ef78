/*
 * Response command that adds nothing to BaseCommand and keeps every inherited behaviour unchanged.
 */
package app.device.command;

import app.core.BaseCommand;

public class DefaultResponse extends BaseCommand {
}
