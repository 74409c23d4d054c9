// Stand-in for the Easemob chat SDK: base of message bodies.
package com.easemob.chat;

public abstract class MessageBody {
}
