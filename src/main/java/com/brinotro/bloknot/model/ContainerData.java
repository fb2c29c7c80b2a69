package com.brinotro.bloknot.model;

/**
 * The sync server's answer to a data request; nothing reads its content.
 */
public class ContainerData {
}
